/*
 * Signs a user in against the web API and starts their session. The phone number and password go
 * URL-encoded into a GET request that JSONParser.Task sends off the UI thread, and the answer
 * arrives in onPostExecute on the UI thread. When the first element of the "result" array has
 * hasil "benar", the user is stored in the local SQLite table and in UserSessionManager, then
 * Setelahautoreg opens and this screen closes. Any other hasil shows a toast; an answer that
 * cannot be read opens Koneksigagal.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {

    private static final String TAG_USER = "result";
    JSONArray user = null;
    EditText ehp, epassword;
    Button tmasuk, tdaftar;
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // permitAll lifts StrictMode's checks for this thread, network access on the main thread
        // included.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        ehp = (EditText) findViewById(R.id.ehp);
        epassword = (EditText) findViewById(R.id.epassword);
        tmasuk = (Button) findViewById(R.id.tmasuk);
        tdaftar = (Button) findViewById(R.id.tdaftar);

        tmasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uri.encode escapes reserved characters, so a password such as "a&b" is sent as
                // "a%26b" instead of starting a new parameter.
                String url = "http://api.example/app/jsonlogin.php?hp=" + Uri.encode(ehp.getText().toString())
                        + "&password=" + Uri.encode(epassword.getText().toString());
                // the login is checked off the UI thread
                new JSONParser.Task() {
                    @Override
                    protected void onPostExecute(JSONObject json) {
                        try {
                            // A failed request yields an empty JSONObject, so getJSONArray throws
                            // JSONException here and the catch below opens Koneksigagal.
                            user = json.getJSONArray(TAG_USER);
                            JSONObject c = user.getJSONObject(0);
                            if (c.getString("hasil").equals("benar")) {
                                DatabaseHandler db = new DatabaseHandler(getApplicationContext());
                                // Emptying the table first leaves exactly one user row after each
                                // successful login.
                                db.resetTables();
                                db.addUser(c.getString("hppemilik"), c.getString("hp"), c.getString("nama"), c.getString("email"), c.getString("jenis"));
                                session = new UserSessionManager(getApplicationContext());
                                // Every key read here must be in the answer; a missing one throws
                                // JSONException and goes to the catch below, after the SQLite row
                                // is already written.
                                session.createUserLoginSession(c.getString("hppemilik"), c.getString("namabimbel"), c.getString("hp"),
                                        c.getString("nama"), c.getString("email"), c.getString("jenis"), c.getString("kelas"),
                                        c.getString("alamat"), c.getString("idbase"), c.getString("foto"), c.getString("status"));
                                startActivity(new Intent(Login.this, Setelahautoreg.class));
                                // Finishing removes Login from the back stack, so Back from the
                                // next screen does not return here.
                                finish();
                            } else {
                                Toast.makeText(Login.this, "Nomor HP atau Password Salah", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                            // CLEAR_TOP only has an effect when a Koneksigagal instance is already
                            // in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                }.execute(url);
            }
        });

        tdaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is not finished here, so Back from Pendaftaran returns to it.
                startActivity(new Intent(Login.this, Pendaftaran.class));
            }
        });
    }
}
