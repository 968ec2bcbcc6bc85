/*
 * Gives each screen test a fresh backend, emptied Firebase paths and helpers to start screens, log
 * in, and read toasts and texts. Setup runs per test: the HTTP proxy properties point at this
 * test's backend port, and a wrapping ProxySelector notes each URI selected on the main looper's
 * thread before passing to the JVM's original selector. Teardown settles pending work, stops the
 * backend, restores the selector, then checks that nothing was noted.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.ScreenRunner;

// Starts the backend stand-in for each test and points the app's URLs at it through the JVM's proxy setting.
// Every request a screen makes on the main thread is noted; a test that saw one fails.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Captured once when the class loads, so every test restores the same original selector.
     */
    private static final ProxySelector JVM_PROXIES = ProxySelector.getDefault();
    /**
     * Static and shared by all tests; startBackend clears it so each test sees only its own
     * requests.
     */
    private static final List<URI> ON_MAIN_THREAD = new ArrayList<>();

    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        // Plain-HTTP URLs such as Login's reach this test's backend through the http.proxyHost and
        // http.proxyPort properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        ON_MAIN_THREAD.clear();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // URL connections ask the default ProxySelector for a route when connecting, so
                // every request passes here; one made on the main thread is noted.
                if (Looper.getMainLooper().isCurrentThread()) {
                    ON_MAIN_THREAD.add(uri);
                }
                // Delegating keeps the proxy properties in effect, so routing is unchanged.
                return JVM_PROXIES.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                JVM_PROXIES.connectFailed(uri, address, e);
            }
        });
        // Clearing these paths keeps Firebase data written by one test from reaching the next.
        for (String path : new String[] {"tanya", "jawaban", Lomba.USER, Lomba.SOAL}) {
            FirebaseDatabase.getInstance().getReference(path).removeValue();
        }
    }

    @After
    public void stopBackend() {
        // Settling first lets requests still in flight finish, and be noted, before the backend
        // stops and the check runs.
        idle();
        backend.stop();
        ProxySelector.setDefault(JVM_PROXIES);
        // Checked after the selector is restored, so a failure here still leaves the JVM's own
        // selector for the next test.
        assertEquals("requests on the main thread", new ArrayList<URI>(), ON_MAIN_THREAD);
    }

    // Waits for the screens' requests and runs what they hand back to the main thread
    protected static void idle() {
        try {
            ScreenRunner.settle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives the activity through create, start and resume; idle then lets its first
        // loads finish before the test reads it.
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
        idle();
        // Null when the login started no other screen, as after a wrong password.
        return shadowOf(login).getNextStartedActivity();
    }

    protected static Intent next(Activity activity) {
        // Each call consumes the next started intent, so a second call returns a later one or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
