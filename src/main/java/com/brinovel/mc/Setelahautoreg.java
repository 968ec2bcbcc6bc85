/*
 * Reads the Firebase registration id saved in the "ah_firebase" preferences. If there is one, it
 * writes the id back into the login session, sends it to the server with the owner's phone and
 * name, and shows whether notifications were switched on. Every path that does not fail then moves
 * on to the tutor or course menu, chosen by the session's jenis. One receiver handles two local
 * broadcasts: "registrationComplete" subscribes to the global topic and reruns the whole
 * send-and-route flow, while "pushNotification" shows the message. The receiver is registered in
 * onResume and removed in onPause.
 */
package com.brinovel.mc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovel.mc.util.NotificationUtils;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setelahautoreg extends AppCompatActivity {

    /**
     * Created inside displayFirebaseRegId, and only when a registration id is found.
     */
    UserSessionManager session;

    private static final String TAG = Setelahautoreg.class.getSimpleName();
    private TextView txtRegId, txtMessage;
    /**
     * Holds the "result" array of the server reply. The local map named user in
     * displayFirebaseRegId hides this field, so the callback has to write
     * Setelahautoreg.this.user.
     */
    JSONArray user = null;
    /**
     * Filled from the session before the id is sent. Only jenis is read later, to pick the next
     * screen, and the default "1" in status is overwritten by the session value.
     */
    String hppemilik="", namabimbel="", hp="", nama="", email="",jenis="", kelas="", alamat="", idbase="",foto="",status ="1";

    private static final String TAG_USER = "result";

    /**
     * A single receiver instance is registered under two filters, so onReceive tells the two cases
     * apart by the intent action.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notif);

        txtRegId = (TextView) findViewById(R.id.txt_reg_id);
        txtMessage = (TextView) findViewById(R.id.txt_push_message);

        // Register Broadcast receiver
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    // Rereads regId from preferences and repeats the save, send and route steps,
                    // so this can start a menu screen a second time.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received

                    String message = intent.getStringExtra("message");

                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();

                    txtMessage.setText(message);
                }
            }
        };

        // The first attempt runs straight away without waiting for the broadcast. With no id
        // stored yet, the else branch shows a warning and routes at once.
        displayFirebaseRegId();
    }

    /**
     * Fetches reg id from shared preferences,
     * stores it in the session and sends it to the server
     */
    private void displayFirebaseRegId() {

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        // TextUtils.isEmpty treats a missing id (null) and an empty string the same way, and both
        // go to the else branch.
        if (!TextUtils.isEmpty(regId)) {
            // menyimpan session login


            session = new UserSessionManager(getApplicationContext());
            HashMap<String, String> user = session.getUserDetails();
            hppemilik = user.get("hppemilik");
            namabimbel = user.get("namabimbel");
            hp = user.get("hp");
            nama = user.get("nama");
            email = user.get("email");
            jenis = user.get("jenis");
            kelas = user.get("kelas");
            alamat = user.get("alamat");
            idbase = user.get("idbase");
            foto = user.get("foto");
            status = user.get("status");


            try {
                // regId goes in the ninth argument, where idbase would go, so the session's stored
                // idbase is replaced by the Firebase id. Any exception opens Koneksigagal and
                // returns before the request is sent.
                session.createUserLoginSession(hppemilik,namabimbel,hp,nama,email,jenis,kelas,alamat,regId,foto,status);
            }
            catch(Exception e) {
                Intent koneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
                koneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(koneksigagal);
                finish();
                return;
            }

            // Uri.encode percent-encodes each value, for example a name of "Budi Santoso" becomes
            // Budi%20Santoso. The new regId is sent as idbase.
            String url = "http://api.example/app/jsonregid.php?hppemilik="
                    + Uri.encode(hppemilik) + "&nama=" + Uri.encode(nama) + "&idbase=" + Uri.encode(regId);


            url = url.replaceAll(" ","%20");

            // the id is sent off the UI thread; the app goes on when the answer is back
            new JSONParser.Task() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    try {


                        // Getting JSON Array
                        Setelahautoreg.this.user = json.getJSONArray(TAG_USER);

                        JSONObject c = Setelahautoreg.this.user.getJSONObject(0);

                        // Storing the json item in variable
                        String hasil = c.getString("hasil");


                        // Only the exact string "benar" counts as success. Any other value shows
                        // the failure toast, but the app still goes on to the menu.
                        if (hasil.equals("benar")) {
                            Toast.makeText(Setelahautoreg.this, "Notifikasi Aktif, Anda akan mendapatkan Notifikasi saat ada Pengumuman Baru ", Toast.LENGTH_LONG).show();

                        }
                        else {
                            Toast.makeText(Setelahautoreg.this, "Notifikasi Gagal di Aktifkan ", Toast.LENGTH_LONG).show();

                        }

                    } catch (JSONException e) {
                        Intent koneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
                        koneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(koneksigagal);
                        finish();
                        // Returning here skips menujuAplikasiUtama, so Koneksigagal is the only
                        // screen started.
                        return;

                    }
                    // Reached after either toast, so the user is routed whether or not activation
                    // succeeded.
                    menujuAplikasiUtama();
                }
            }.execute(url);

        }
        else {
            // Without an id only jenis is needed, because it alone decides the next screen.
            jenis = new UserSessionManager(getApplicationContext()).getUserDetails().get("jenis");
            Toast.makeText(this, "Notifikasi Gagal di Aktifkan, Masalah Koneksi Jaringan ", Toast.LENGTH_LONG).show();
            menujuAplikasiUtama();
        }
    }

    // Menuju ke aplikasi utama
    private void menujuAplikasiUtama() {

        // Only the exact value "tentor" opens Menututor. Every other value opens Menubimbel.
        if (jenis.equals("tentor")) {
            Intent mediatentor = new Intent(this, Menututor.class);
            startActivity(mediatentor);
            finish();
        }
        else {
            Intent menubimbel = new Intent(this, Menubimbel.class);
            startActivity(menubimbel);
            finish();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // register registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // A single unregisterReceiver call removes the receiver for both filters added in
        // onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // kembali ke activity halaman muka
        Intent halamanutama = new Intent(getApplicationContext(), Menubimbel.class);
        // Closing all the Activities above it
        halamanutama.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // Back always leads to Menubimbel, even for a tutor, and clears the activities above it.
        startActivity(halamanutama);
        finish();
        super.onBackPressed();
    }

}
