/*
 * A payment entry form for one student. It receives the student's name, package type and class
 * through intent extras, and shows the month or session input to match the package type. A
 * registration-fee mode can replace the package type with "daftar". On submit, every typed value
 * and the owner's phone from the session are sent as query parameters of a single GET request. The
 * reply body is never read: success only means the stream opened, which leads to a toast and
 * closing the form, while any failure opens Koneksigagal.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URL;
import java.util.HashMap;

public class Siswabayar extends AppCompatActivity {

    Button bpendaftaran, bmasuk;
    TextView bnamasiswa,bjudul;
    EditText buraianmasuk;
    EditText bjumlahmasuk,bjumlahbulan,bjumlahsesi;
    /**
     * namasiswa, jenisa and kelasa come from the launching intent. jenisa is sent as the jenis
     * parameter and can be changed to "daftar".
     */
    String namasiswa="";
    String jenisa ="";
    String kelasa ="";
    LinearLayout kbulanan, ksesi;


    // untuk sesison managar
    String hppemilik="",namabimbel="", hp="", nama="", email="",jenis="", kelas="", alamat="", idbase="",foto="",status ="1";
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siswabayar);


        // The launching intent is expected to carry the extras namasiswa, jenis and kelas.
        Bundle extras = getIntent().getExtras();
        namasiswa = extras.getString("namasiswa");
        jenisa = extras.getString("jenis");
        kelasa = extras.getString("kelas");

        // session manager untuk mengambil data user aktif
        session = new UserSessionManager(getApplicationContext());
        // Of the session values loaded here, only hppemilik is used in the request.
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

        // inisialisasi
        bnamasiswa=(TextView)findViewById(R.id.bnamasiswa);
        bjudul=(TextView)findViewById(R.id.bjudul);
        bjudul.setText("KHUSUS PEMBAYARAN PAKET SISWA");
        buraianmasuk=(EditText) findViewById(R.id.buraianmasuk);
        bjumlahbulan=(EditText) findViewById(R.id.bjumlahbulan);
        bjumlahsesi=(EditText) findViewById(R.id.bjumlahsesi);
        bjumlahmasuk=(EditText) findViewById(R.id.bjumlahmasuk);
        bmasuk=(Button)findViewById(R.id.bmasuk);
        bpendaftaran=(Button)findViewById(R.id.bpendaftaran);
        kbulanan=(LinearLayout)findViewById(R.id.kbulanan);
        ksesi=(LinearLayout)findViewById(R.id.ksesi);

        // Both panels start hidden, and then at most one is shown. "sesi" shows ksesi, "bulanan"
        // shows kbulanan, and any other type shows neither.
        kbulanan.setVisibility(View.GONE);
        ksesi.setVisibility(View.GONE);

        // For example, Ani, 5 and bulanan give "Ani kls 5 paket bulanan".
        bnamasiswa.setText(namasiswa + " kls " + kelasa + " paket " + jenisa);

        if (jenisa.equals("sesi")) {
            ksesi.setVisibility(View.VISIBLE);

        }

        if (jenisa.equals("bulanan")) {
            kbulanan.setVisibility(View.VISIBLE);
        }

        // Registration mode is one-way. The button hides itself, and nothing here brings the
        // package panels or the old jenisa back.
        bpendaftaran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panels does not clear them, so any month or session count already
                // typed is still sent.
                kbulanan.setVisibility(View.GONE);
                ksesi.setVisibility(View.GONE);
                bjudul.setText("KHUSUS PEMBAYARAN PENDAFTARAN");
                bpendaftaran.setVisibility(View.GONE);
                jenisa = "daftar";
                buraianmasuk.setText("Pendaftaran");

            }
        });


        bmasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four inputs are read as raw text. Empty strings are allowed and sent as
                // empty parameters, and no number parsing happens here.
                String jumlahmasuk = bjumlahmasuk.getText().toString();
                String jumlahbulan = bjumlahbulan.getText().toString();
                String jumlahsesi = bjumlahsesi.getText().toString();
                String uraianmasuk = buraianmasuk.getText().toString();

                // tambah record pemasukan
                String url="http://api.example/appadmin/jsonsiswabayar.php?namasiswa="+ Uri.encode(namasiswa) + "&jenis=" + Uri.encode(jenisa) + "&jumlahmasuk=" + Uri.encode(jumlahmasuk) + "&jumlahbulan=" + Uri.encode(jumlahbulan) + "&jumlahsesi=" + Uri.encode(jumlahsesi) +  "&uraianmasuk=" + Uri.encode(uraianmasuk)+ "&hppemilik=" + Uri.encode(hppemilik);

                url = url.replaceAll(" ","%20");

                // sent off the UI thread
                new AsyncTask<String, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(String... urls) {
                        try {
                            URL urlx = new URL(urls[0]);
                            urlx.openStream().close();
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    protected void onPostExecute(Boolean tercatat) {
                        // On false, Koneksigagal is shown and this form closes. The return keeps
                        // the success toast from showing.
                        if (!tercatat) {

                            Intent koneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
                            koneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(koneksigagal);
                            finish();
                            return;
                        }


                        Toast.makeText(Siswabayar.this, "Pengeluaran telah tercatat", Toast.LENGTH_LONG).show();

                        // On success, finishing returns to whichever screen opened this form.
                        finish();
                    }
                }.execute(url);


            }
        });

    }

}
