/*
 * Collects a new student's details and lets the user pick a package (kelompok or privat) and a
 * billing type (sesi, bulanan, semesteran or tahunan). Everything is submitted as query parameters
 * of one HTTP GET. Each choice button hides its own group and reveals the fields that type needs,
 * while the save button reads all fields regardless of visibility. The request runs on an
 * AsyncTask, and its outcome decides between the Koneksigagal screen and the student's profile,
 * opened with the final student name.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

public class Tambahsiswa extends AppCompatActivity {

    EditText enamasiswa, ekelas, ehpa, ehpb, esekolah, ealamat, ehargabulanan, etglbulanan, ebulanbulnan, etahunbulanan, eharga;
    TextView bpaket, bjenis;
    Button bsimpan, bkelompok, bprivat, bsesi, bbulanan, bsemesteran, btahunan;

    /**
     * Containers hidden until a billing type that needs them is chosen.
     */
    LinearLayout kbulanan, kharga;

    UserSessionManager session;
    String hppemilik = "";
    String namabimbel = "";
    /**
     * paket and jenissiswa stay empty until a choice button is tapped, and are sent empty if none
     * was.
     */
    String hp = "",namasiswa = "", nama = "", email = "", jenis = "", kelas = "", alamat = "", idbase = "", foto = "", status = "1", paket = "", jenissiswa = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambahsiswa);

        // Session class instance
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

        enamasiswa = findViewById(R.id.enamasiswa);
        ekelas = findViewById(R.id.ekelas);
        ehpa = findViewById(R.id.ehpa);
        ehpb = findViewById(R.id.ehpb);
        esekolah = findViewById(R.id.esekolah);
        ealamat = findViewById(R.id.ealamat);

        ehargabulanan = findViewById(R.id.ehargabulanan);
        etglbulanan = findViewById(R.id.etglbulanan);
        ebulanbulnan = findViewById(R.id.ebulanbulanan);
        etahunbulanan = findViewById(R.id.etahunbulanan);
        eharga = findViewById(R.id.eharga);

        bpaket = findViewById(R.id.bpaket);
        // The chosen-package and chosen-type labels start hidden; only the package label is shown
        // again, by the package buttons.
        bpaket.setVisibility(View.GONE);
        bjenis = findViewById(R.id.bjenis);
        bjenis.setVisibility(View.GONE);

        bsimpan = findViewById(R.id.bsimpan);
        bprivat = findViewById(R.id.bprivat);
        bkelompok = findViewById(R.id.bkelompok);
        bsesi = findViewById(R.id.bsesi);
        bbulanan = findViewById(R.id.bbulanan);
        bsemesteran = findViewById(R.id.bsemesteran);
        btahunan = findViewById(R.id.btahunan);

        kbulanan = findViewById(R.id.kbulanan);
        kbulanan.setVisibility(View.GONE);
        kharga = findViewById(R.id.kharga);
        kharga.setVisibility(View.GONE);

        bkelompok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding both package buttons makes the choice final for this screen; changing it
                // means leaving the screen.
                bkelompok.setVisibility(View.GONE);
                bprivat.setVisibility(View.GONE);
                paket = "kelompok";
                bpaket.setText(paket);
                bpaket.setVisibility(View.VISIBLE);
            }
        });

        bprivat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bkelompok.setVisibility(View.GONE);
                bprivat.setVisibility(View.GONE);
                paket = "privat";
                bpaket.setText(paket);
                bpaket.setVisibility(View.VISIBLE);
            }
        });

        bsesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sesi reveals neither kbulanan nor kharga.
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                jenissiswa = "sesi";
                bjenis.setText(jenissiswa);
            }
        });

        bbulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                // bulanan is the only type that reveals kbulanan.
                kbulanan.setVisibility(View.VISIBLE);
                jenissiswa = "bulanan";
                bjenis.setText(jenissiswa);
            }
        });

        bsemesteran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                // semesteran and tahunan both reveal kharga and differ only in the value sent as
                // jenis.
                kharga.setVisibility(View.VISIBLE);
                jenissiswa = "semesteran";
                bjenis.setText(jenissiswa);
            }
        });

        btahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsesi.setVisibility(View.GONE);
                bbulanan.setVisibility(View.GONE);
                bsemesteran.setVisibility(View.GONE);
                btahunan.setVisibility(View.GONE);
                kharga.setVisibility(View.VISIBLE);
                jenissiswa = "tahunan";
                bjenis.setText(jenissiswa);
            }
        });

        bsimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A privat student gets a P_ prefix, then spaces become underscores, e.g. "ab cd"
                // as privat becomes "P_ab_cd"; this same name is later passed to Profilsiswa.
                if (paket.equals("privat")){
                    namasiswa = "P_" + enamasiswa.getText().toString();
                }else{
                    namasiswa = enamasiswa.getText().toString();
                }
                namasiswa = namasiswa.replaceAll(" ", "_");

                // These locals shadow the kelas and alamat fields from the session, so the request
                // carries the form values, not the user's profile.
                String kelas = ekelas.getText().toString();
                String hpa = ehpa.getText().toString();
                String hpb = ehpb.getText().toString();
                String sekolah = esekolah.getText().toString();
                String alamat = ealamat.getText().toString();
                // Fields inside hidden containers are still read and sent, usually as empty
                // strings.
                String hargabulan = ehargabulanan.getText().toString();
                String tglbulanan = etglbulanan.getText().toString();
                String bulanbulanan = ebulanbulnan.getText().toString();
                String tahunbulanan = etahunbulanan.getText().toString();
                String harga = eharga.getText().toString();

                // Each value goes through encode, so spaces become + and any &, = or ? inside a
                // value cannot split the query.
                String url = "http://tutoring-admin.example/appadmin/jsontambahsiswa.php?hppemilik="+encode(hppemilik)+"&namasiswa="+encode(namasiswa)+"&kelas="+encode(kelas)+"&hpa="+encode(hpa)+"&hpb="+encode(hpb)+"&sekolah="+encode(sekolah)+"&alamat="+encode(alamat)+"&hargabulan="+encode(hargabulan)+"&tglbulanan="+encode(tglbulanan)+"&bulanbulanan="+encode(bulanbulanan)+"&tahunbulanan="+encode(tahunbulanan)+"&harga="+encode(harga)+"&paket="+encode(paket)+"&jenis="+encode(jenissiswa);

                url = url.replaceAll(" ", "%20");

                // sent off the UI thread
                new AsyncTask<String, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(String... urls) {
                        try {
                            URL urlperiksa = new URL(urls[0]);
                            // Opening the stream performs the request; the body is never read, and
                            // an HTTP error status or any network failure throws, which yields
                            // false.
                            InputStream streamperiksa = urlperiksa.openStream();
                            streamperiksa.close();
                            return true;
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    protected void onPostExecute(Boolean terkirim) {
                        if (!terkirim) {
                            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                            // On failure this form closes and Koneksigagal opens;
                            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
                            // Koneksigagal instance if one is in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            return;
                        }

                        Toast.makeText(Tambahsiswa.this, "Siswa Telah ter-Input", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Tambahsiswa.this, Profilsiswa.class);
                        // Profilsiswa receives the same transformed name that was sent as
                        // namasiswa, e.g. P_ab_cd.
                        intent.putExtra("namasiswa", namasiswa);
                        startActivity(intent);
                        finish();
                    }
                }.execute(url);

            }
        });

    }

    // Encodes a value for use as a query parameter
    private static String encode(String value) {
        // String.valueOf turns a null session value into the text "null", which is then sent as
        // is; the fallback returns the raw text unencoded, although every Java platform must
        // support UTF-8.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
}
