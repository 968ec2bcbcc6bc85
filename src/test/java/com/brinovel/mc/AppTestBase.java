package com.brinovel.mc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

// Starts the backend stand-in for each test and points the app's URLs at it through the JVM's proxy setting.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        for (String path : new String[] {"tanya", "jawaban", Lomba.USER, Lomba.SOAL}) {
            FirebaseDatabase.getInstance().getReference(path).removeValue();
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    // Logs in through the Login screen, as a user does; returns the screen it opened next
    protected static Intent login(String hp, String password) {
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.ehp)).setText(hp);
        ((EditText) login.findViewById(R.id.epassword)).setText(password);
        login.findViewById(R.id.tmasuk).performClick();
        return shadowOf(login).getNextStartedActivity();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
