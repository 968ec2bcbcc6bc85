/*
 * Runs a ten-question multiple-choice test. The question settings come from the launching intent.
 * Each round draws a random question id, and a background task fetches that question as JSON; its
 * image and key then wire the five answer buttons. Every tap scores the answer against the key and
 * calls Reload again, which either starts the next round or, after the tenth answer, sends the
 * count of correct answers to the server and closes. Fields nomor, jumlahbenar and nomoracak carry
 * the test's progress between Reload, the tap handlers and the fetch task.
 */
package com.brinovel.mc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.net.URL;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tessiswasoal extends AppCompatActivity

{

    /**
     * Key of the JSON array in the server reply whose first element holds the question.
     */
    private static final String TAG_USER = "result";
    JSONArray user = null;

    Button tombolA, tombolB, tombolC, tombolD, tombolE;

    UserSessionManager session;

    /**
     * Filled from the saved session in onCreate; only hp and nama are later sent with the result.
     */
    String hppemilik = "", namabimbel = "", hp = "", nama = "", email = "", jenis = "", kelas = "", alamat = "", idbase = "", foto = "", status = "1";

    TextView bnomor;

    TextView bbenar;

    /**
     * Questions shown so far; Reload raises it from 0 to 10, and a value of 10 ends the test.
     */
    int nomor = 0;

    /**
     * Size of the question pool, taken from the intent's "jumlah" extra; random ids are drawn from
     * 1 up to this value.
     */
    int jumlahsoal = 0;

    /**
     * Correct answers so far, shown in bbenar and uploaded as the result.
     */
    int jumlahbenar = 0;

    String jenissoal = "";

    /**
     * The drawn question id as text, set by Reload just before JSONParse reads it on its
     * background thread.
     */
    String nomoracak = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tessiswasoal);


        tombolA = (Button) findViewById(R.id.tombolA);
        tombolB = (Button) findViewById(R.id.tombolB);
        tombolC = (Button) findViewById(R.id.tombolC);
        tombolD = (Button) findViewById(R.id.tombolD);
        tombolE = (Button) findViewById(R.id.tombolE);

        bnomor = (TextView) findViewById(R.id.bnomor);
        bbenar = (TextView) findViewById(R.id.bbenar);


        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();

        hppemilik = user.get(UserSessionManager.KEY_HPPEMILIK);
        namabimbel = user.get(UserSessionManager.KEY_NAMABIMBEL);
        hp = user.get(UserSessionManager.KEY_HP);
        nama = user.get(UserSessionManager.KEY_NAMA);
        email = user.get(UserSessionManager.KEY_EMAIL);
        jenis = user.get(UserSessionManager.KEY_JENIS);
        kelas = user.get(UserSessionManager.KEY_KELAS);
        alamat = user.get(UserSessionManager.KEY_ALAMAT);
        idbase = user.get(UserSessionManager.KEY_IDBASE);
        foto = user.get(UserSessionManager.KEY_FOTO);
        status = user.get(UserSessionManager.KEY_STATUS);


        // TextUtils.isEmpty covers both a missing session value (null) and an empty one, so a
        // session with no saved nama still yields values to send with the result.
        if(TextUtils.isEmpty(nama))
        {
            hp = "0855555555555";
            nama = "Saya Belum Login";
        }

        Bundle bun = getIntent().getExtras();

        // Both extras must be present: getString returns null for a missing one, and parseInt then
        // throws, as it also does for non-numeric text.
        jenissoal = bun.getString("jenis");

        jumlahsoal = Integer.parseInt(bun.getString("jumlah"));



        Reload();
    }

    public void Reload()
    {
        // the answered question's buttons count no more taps until the next question is shown
        tombolA.setOnClickListener(null);
        tombolB.setOnClickListener(null);
        tombolC.setOnClickListener(null);
        tombolD.setOnClickListener(null);
        tombolE.setOnClickListener(null);

        // Trace: nomor starts at 0, and each of the ten rounds raises it to 1..10, so the call
        // made after the tenth answer finds 10 and uploads.
        if(nomor>9)
        {
            uploadnilai();
        }
        else
        {

            nomor = nomor+1;
            String snomor = String.valueOf(nomor);
            bnomor.setText(snomor);

            // nextInt(jumlahsoal) needs a positive jumlahsoal and throws otherwise; ids are drawn
            // independently each round, so with jumlahsoal 20 the same question can come up twice.
            Random random=new Random();

            // Random question number between 1 and jumlahsoal
            int nomoracak1=random.nextInt(jumlahsoal)+1;

            bbenar.setText(String.valueOf(jumlahbenar));

            nomoracak = String.valueOf(nomoracak1);

            new JSONParse().execute();
        }
    }

    /**
     * Reports the result with a GET request whose query carries hp, jenissoal, jumlahbenar and
     * nama; the response body is never read, so success only means the request went through
     * without an exception.
     */
    public void uploadnilai()
    {
        String url="http://quiz.example/gojar/jsontambahhasiltessiswa.php?hp="+Uri.encode(hp)+"&jenis="+Uri.encode(jenissoal)+"&nilai="+jumlahbenar+"&nama="+Uri.encode(nama);

        // Uri.encode already escapes spaces inside the encoded values; this catches any left in
        // the rest of the string.
        url = url.replaceAll(" ", "%20");

        // the score is sent off the UI thread
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... urls) {
                try
                {
                    URL urlnilai = new URL(urls[0]);
                    urlnilai.openStream().close();
                    return true;
                }catch (Exception e)
                {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                // On success the result is shown in a toast; on failure the Koneksigagal screen
                // opens instead, and this screen closes either way.
                if (sent)
                {
                    Toast.makeText(Tessiswasoal.this, "Selesai, Nilai " +jumlahbenar, Toast.LENGTH_LONG).show();

                    finish();
                }
                else
                {
                    Intent ip = new Intent(Tessiswasoal.this,Koneksigagal.class);
                    startActivity(ip);
                    finish();
                }
            }
        }.execute(url);
    }


    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Looks up the same button views that onCreate found, so the tap handlers set later
            // attach to the current layout.
            tombolA = (Button) findViewById(R.id.tombolA);
            tombolB = (Button) findViewById(R.id.tombolB);
            tombolC = (Button) findViewById(R.id.tombolC);
            tombolD = (Button) findViewById(R.id.tombolD);
            tombolE = (Button) findViewById(R.id.tombolE);

            pDialog = new ProgressDialog(Tessiswasoal.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // The dialog can be dismissed by the user while the request is still running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Only spaces are escaped here; nomoracak is digits, and jenissoal goes into the query
            // as given.
            String url="http://quiz.example/gojar/jsonsoal.php?id="+nomoracak+"&jenis="+jenissoal;

            url = url.replaceAll(" ", "%20");


            JSONParser jParser = new JSONParser();

            JSONObject json = jParser.getJSONFromUrl(url);

            return json;
        }

        @Override
        protected void onPostExecute(final JSONObject json) {
            pDialog.dismiss();
            try {

                // Getting JSON Array from URL

                user = json.getJSONArray(TAG_USER);



                // Only the first element of "result" is used; getJSONArray, getJSONObject and
                // getString throw JSONException when the key, element or field is missing, which
                // leads to the Koneksigagal screen below.
                JSONObject c = user.getJSONObject(0);

                final String soal = c.getString("soal");
                final String kunci = c.getString("kunci");




                ImageView gsoal = (ImageView) findViewById(R.id.gsoal);

                // "soal" holds the location of the question image rather than text; Glide first
                // shows a copy at one tenth of the size and caches both the original and the
                // resized images on disk.
                Glide.with(Tessiswasoal.this).load(soal).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(gsoal);


                // Each button counts a correct answer only when kunci equals its letter exactly,
                // so a key in lower case or with spaces never scores; every tap moves on to
                // Reload, right or wrong.
                tombolA.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        if("A".equals(kunci))
                        {
                            jumlahbenar = jumlahbenar+1;
                        }
                        Reload();
                    }
                });

                tombolB.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        if("B".equals(kunci))
                        {
                            jumlahbenar = jumlahbenar+1;
                        }
                        Reload();

                    }
                });

                tombolC.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        if("C".equals(kunci))
                        {
                            jumlahbenar = jumlahbenar+1;
                        }
                        Reload();

                    }
                });

                tombolD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("D".equals(kunci))
                        {
                            jumlahbenar = jumlahbenar+1;
                        }
                        Reload();

                    }
                });

                tombolE.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {

                        if("E".equals(kunci))
                        {
                            jumlahbenar = jumlahbenar+1;
                        }
                        Reload();

                    }
                });



            } catch (JSONException e) {


                Intent k = new Intent(Tessiswasoal.this,Koneksigagal.class);
                startActivity(k);
                finish();
            }
        }

    }
}
