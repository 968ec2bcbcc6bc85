/*
 * Runs a registration screen for a tutoring business: it shows a fixed name and address, downloads
 * a package list as XML and shows it in a ListView, and sends the filled form to a server as a GET
 * request. The fields kelas and paket are shared state: the tutor toggle and a list-row tap change
 * them, and the submit handler reads them. onCreate binds the views and contact buttons, starts
 * the package download, then calls Pendaftaransiswa to bind the form and its submit button. If
 * either network step fails, the user is sent to Koneksigagal and this screen closes.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Pendaftaran extends AppCompatActivity {
    /**
     * These keys are the child tag names read from each song element, and also the HashMap keys
     * handed to LazyAdapter for each row.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_SONG = "song";
    ListView list;
    LazyAdapter adapter;
    private static final String TAG_USER = "result";
    JSONArray user = null;

    /**
     * Sent as the hppemilik query parameter on both the package request and the registration
     * request.
     */
    String hppemilik = "081200000000";

    /**
     * Shown in the form header, and used as the start of the prefilled SMS text.
     */
    String namabimbeldaftar = "Bimbel Contoh";
    String alamatbimbeldaftar = "Jl. Contoh No 1 RT 01 RW 01 Kota Contoh, Telp/SMS/WA 081200000001";

    ScrollView kpendaftaran;
    TextView bnamabimbeldaftar,balamatbimbeldaftar,bpilihpaket;
    EditText tnamasiswa,tnamaortu,talamat,thpp,tkelas;
    /**
     * An empty string means tutor mode is off and "tutor" means it is on. On submit, any other
     * mode replaces this with the typed class text.
     */
    String kelas = "";
    /**
     * Stays "Paket A" until a list row is tapped. It is sent after a comma inside the kelas
     * parameter, even in tutor mode.
     */
    String paket = "Paket A";

    Button tkelastutor,tpilihpaket,tkirim,tsms,ttelp,twa;
    RelativeLayout kpaket;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendaftaran);
        // Network calls below run off the main thread, in AsyncTasks
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        kpendaftaran = (ScrollView)findViewById(R.id.kpendaftaran);
        bnamabimbeldaftar = (TextView)findViewById(R.id.namabimbeldaftar);
        balamatbimbeldaftar = (TextView)findViewById(R.id.alamatbimbeldaftar);

        tkelastutor = (Button)findViewById(R.id.tkelastutor);
        tkelas = (EditText)findViewById(R.id.bkelas);

        tpilihpaket= (Button)findViewById(R.id.tpilihpaket);
        kpaket =(RelativeLayout)findViewById(R.id.kpaket);
        bpilihpaket= (TextView)findViewById(R.id.bpilihpaket);

        tkelastutor.setOnClickListener(new View.OnClickListener() {
                                     public void onClick(View v) {
                                         // The toggle checks the field kelas, not the text box. So
                                         // if kelas was earlier set from typed text, the next tap
                                         // takes the else branch and clears it.
                                         if(kelas.equals(""))
                                         {
                                             kelas="tutor";
                                             tkelas.setText(kelas);
                                             // Tutor mode hides the package picker, but paket
                                             // keeps its value and is still submitted, for example
                                             // "tutor,Paket A".
                                             bpilihpaket.setVisibility(View.GONE);
                                             tpilihpaket.setVisibility(View.GONE);

                                         }else
                                         {
                                             kelas="";
                                             tkelas.setText("");
                                             bpilihpaket.setVisibility(View.VISIBLE);
                                             tpilihpaket.setVisibility(View.VISIBLE);

                                         }
                                     }
                                 }
        );

        tpilihpaket.setOnClickListener(new View.OnClickListener() {
                                      public void onClick(View v) {
                                          // The package panel is hidden again only when a list row
                                          // is tapped.
                                          kpaket.setVisibility(View.VISIBLE);

                                      }
                                  }
        );

        ttelp = (Button)findViewById(R.id.btelp);
        tsms = (Button)findViewById(R.id.bsms);
        twa = (Button)findViewById(R.id.bwa);

        tsms.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                        String nomorhppemilik = "081200000000";
                                        // ACTION_VIEW on an sms: URI opens the messaging app. The
                                        // sms_body extra prefills the text with the business name
                                        // and a comma.
                                        Uri  sms_uri = Uri.parse("sms:"+nomorhppemilik);

                                        sendIntent.putExtra("sms_body", namabimbeldaftar+",  ");
                                        sendIntent.setData(sms_uri);
                                        startActivity(sendIntent);
                                    }
                                }
        );

        ttelp.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                                        String nomorhppemilik = "081200000000";
                                        // ACTION_VIEW with a tel: URI opens the dialer with the
                                        // number filled in. It does not place the call, so no call
                                        // permission is needed.
                                        callIntent.setData(Uri.parse("tel:"+nomorhppemilik));
                                        startActivity(callIntent);

                                    }
                                }
        );

        twa.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        String nomorhppemilik = "6281200000000";
                                        // Viewing this https link lets the system open it in
                                        // WhatsApp if installed, or in a browser otherwise.
                                        intent.setData(Uri.parse("https://api.whatsapp.com/send?phone="+nomorhppemilik));
                                        startActivity(intent);
                                    }
                                }
        );
        String URL = "http://bimbel.example/app/jsonharga.php?hppemilik="+hppemilik;
        // fetched off the UI thread
        new XMLParser.Task() {
            // Runs on the UI thread once the download ends, so the views can be updated directly
            // here.
            @Override
            protected void onPostExecute(String xml) {
                // a failed request gives a null xml: getDomElement(null) throws into the catch below
                try {
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    // Each song element becomes one list row. Elements with other tag names are
                    // ignored, and zero matches gives an empty list.
                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                        map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                        map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                        // adding HashList to ArrayList
                        songsList.add(map);
                    }
                    // The list is looked up only after data arrives, so list and adapter stay null
                    // until this callback has run.
                    list = (ListView) findViewById(R.id.list);


                    // Getting adapter by passing xml data ArrayList
                    adapter = new LazyAdapter(Pendaftaran.this, songsList);
                    // Setting a new adapter replaces any earlier one, so the rows always reflect
                    // the latest response.
                    list.setAdapter(adapter);
                    // Click event for single list row
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The row's displayed title and artist text are read, rather than
                            // songsList.get(position), so paket matches what the user saw.
                            String namapaket = ((TextView) view.findViewById(R.id.title)).getText()
                                    .toString();
                            String ketpaket = ((TextView) view.findViewById(R.id.artist)).getText()
                                    .toString();
                            // For example, a title "Paket B" and artist text "3x seminggu" give
                            // paket "Paket B 3x seminggu".
                            paket = namapaket+" "+ketpaket;
                            kpaket.setVisibility(View.GONE);
                            // The picker button's label shows the chosen package.
                            tpilihpaket.setText(paket);

                        }
                    });

                } catch (Exception e) {
                    // Any exception lands here, such as a null or malformed response or a missing
                    // view. FLAG_ACTIVITY_CLEAR_TOP drops activities above an existing
                    // Koneksigagal.
                    Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
                    // Clear activities above the target
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    // Finishing means Back from the error screen does not return to a half-loaded
                    // form.
                    finish();
                }
            }
        }.execute(URL);
        // This runs right away, without waiting for the download, so the form can be sent before
        // packages arrive, in which case paket is still "Paket A".
        Pendaftaransiswa();
    }

    /**
     * Shows the form, fills the header, binds the input fields and sets the submit handler.
     * Calling it again rebinds the fields and replaces the earlier listener.
     */
    public void Pendaftaransiswa()
    {
        kpendaftaran.setVisibility(View.VISIBLE);
        bnamabimbeldaftar.setText(namabimbeldaftar);
        balamatbimbeldaftar.setText(alamatbimbeldaftar);

        tnamasiswa = (EditText)findViewById(R.id.bnamasiswa);
        tnamaortu = (EditText)findViewById(R.id.bortu);
        talamat = (EditText)findViewById(R.id.balamat);
        thpp = (EditText)findViewById(R.id.bhpp);

        tkirim = (Button)findViewById(R.id.bpesan);

        tkirim.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        String namasiswa = tnamasiswa.getText().toString();

                                        // In tutor mode the literal "tutor" is sent; otherwise
                                        // whatever is typed in the class box is sent, even if
                                        // empty.
                                        if(!kelas.equals("tutor")) {
                                            kelas = tkelas.getText().toString();
                                        }
                                        String namaortu = tnamaortu.getText().toString();
                                        String alamat = talamat.getText().toString();
                                        String hp = thpp.getText().toString();

                                        // Each value goes through encode. For example, kelas "5
                                        // SD" with paket "Paket A" becomes kelas=5+SD%2CPaket+A.
                                        String URL = "http://bimbel.example/app/jsontambahsiswa.php?namasiswa="+encode(namasiswa)+"&hppemilik="+encode(hppemilik)+"&kelas="+encode(kelas+","+paket)+"&namaortu="+encode(namaortu)+"&alamat="+encode(alamat)+"&hp="+encode(hp);
                                        URL = URL.replaceAll(" ","%20");
                                        // sent off the UI thread
                                        new AsyncTask<String, Void, Boolean>() {
                                            @Override
                                            protected Boolean doInBackground(String... urls) {
                                                try {
                                                    // Opening the stream sends the request, and the
                                                    // response body is ignored. A thrown exception, such
                                                    // as an unreachable host or an HTTP error status,
                                                    // counts as not sent.
                                                    new URL(urls[0]).openStream().close();
                                                    return true;
                                                } catch (Exception e) {
                                                    return false;
                                                }
                                            }

                                            @Override
                                            protected void onPostExecute(Boolean terkirim) {
                                                // A failed send leaves the form and goes to the
                                                // connection error screen, the same way a failed
                                                // package load does.
                                                if (!terkirim) {
                                                    Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
                                                    // Clear activities above the target
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(i);
                                                    finish();
                                                    return;
                                                }
                                                // On success a confirmation toast is shown and the
                                                // form closes, so it cannot be sent twice from this
                                                // screen.
                                                Toast.makeText(Pendaftaran.this, "Pendaftaran telah diterima, Kami akan segera menghubungi Anda", Toast.LENGTH_LONG).show();
                                                finish();
                                            }
                                        }.execute(URL);
                                    }
                                }
        );
    }

    // Encodes a user-entered value for use as a query parameter
    private static String encode(String value) {
        // Uses form encoding: spaces become '+' and characters such as ',' or '&' are
        // percent-encoded, so typed text cannot break the query string.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 must be supported on every Java platform, so this fallback to the raw value is
            // not reached in practice.
            return value;
        }
    }


}
