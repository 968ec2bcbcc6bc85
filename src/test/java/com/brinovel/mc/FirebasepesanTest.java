/*
 * Checks the messaging service under Robolectric. Creating it must store a registration token in
 * the "ah_firebase" preferences under "regId" and announce that token by a local broadcast. An
 * incoming message must be passed on as a local "pushNotification" broadcast that carries its
 * "message" extra. Each test registers a receiver through listen, drives the service, drains
 * pending work with idle, then checks what heard collected.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class FirebasepesanTest extends AppTestBase {

    /**
     * Collects each matching broadcast in arrival order. It is an instance field, so every test
     * starts with an empty list.
     */
    private final List<Intent> heard = new ArrayList<>();

    private void listen(String action) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter(action));
    }

    @Test
    public void newTokenIsStoredAndAnnounced() {
        // Registered before the service is created, so the announcement sent during create is not
        // missed.
        listen("registrationComplete");
        Robolectric.buildService(Firebasepesan.class).create();
        idle();

        // Read with "" as the default. The broadcast extra must equal whatever the service stored.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", "");
        assertEquals(1, heard.size());
        assertEquals(token, heard.get(0).getStringExtra("token"));
    }

    @Test
    public void messageIsPassedOnAsPushNotification() {
        Firebasepesan service = Robolectric.buildService(Firebasepesan.class).create().get();
        // Registered only after create, so any registration broadcast from create goes unheard.
        // That order is what lets the size check below expect exactly 1.
        listen("pushNotification");
        Bundle data = new Bundle();
        data.putString("message", "Les libur besok");
        service.onMessageReceived(new RemoteMessage(data));
        idle();

        assertEquals(1, heard.size());
        assertEquals("Les libur besok", heard.get(0).getStringExtra("message"));
    }
}
