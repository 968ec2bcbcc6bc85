// Stand-in for the phone: starts the backend stand-in, creates the app's messaging service (which stores a token,
// as on a phone), opens the screen named by -Dscreen (default Login) under Robolectric, with extras from
// -Dextra.<name>=<value>, and prints the texts that the screen shows once its requests are answered.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.brinovel.mc.Firebasepesan;

@RunWith(RobolectricTestRunner.class)
public class ScreenRunner {

    @Test
    public void open() throws Exception {
        Backend backend = Backend.start(Integer.getInteger("backend.port", 0));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        Intent intent = new Intent();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                intent.putExtra(name.substring(6), System.getProperty(name));
            }
        }
        Robolectric.buildService(Firebasepesan.class).create();
        Class<?> screen = Class.forName("com.brinovel.mc." + System.getProperty("screen", "Login"));
        Activity activity = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        settle();
        print(activity.getWindow().getDecorView());
        backend.stop();
    }

    // Waits for the screens' requests (AsyncTasks, run one after another) and runs what they hand back to the
    // main thread, until neither has anything left
    public static void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (;;) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.execute(done::countDown);
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("requests still running");
            }
            if (main.isIdle()) {
                return;
            }
            main.idle();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
