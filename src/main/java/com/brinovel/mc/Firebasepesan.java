/*
 * Relays Firebase Cloud Messaging events to the app's own screens as local broadcasts. A new token
 * is saved to private preferences and sent as "registrationComplete", and each incoming data
 * message is sent as "pushNotification" with its "message" value.
 */
package com.brinovel.mc;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class Firebasepesan extends FirebaseMessagingService {

    // Stores the token where Setelahautoreg reads it and tells it the registration is complete
    @Override
    public void onNewToken(String token) {
        // commit writes synchronously, so the token is stored before the broadcast goes out.
        getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).edit().putString("regId", token).commit();
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent pushNotification = new Intent("pushNotification");
        // Only the data payload is read; when it has no "message" key the extra is null.
        pushNotification.putExtra("message", remoteMessage.getData().get("message"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
