/*
 * Shows a list for the owner whose phone is stored in the session. It fetches XML from the server,
 * turns each <song> element into a map of its id, title, artist and duration children, and gives
 * that list to LazyAdapterkiri. Tapping a row opens a WhatsApp send link built from the phone and
 * name shown in that row. Any exception while parsing or setting up the list opens Koneksigagal
 * and closes this screen.
 */
package com.brinovel.mc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Siswaonline extends Activity{

    // XML node keys
    static final String KEY_SONG = "song"; // parent node
    /**
     * These keys are used both as child tag names in the XML and as the map keys in each row
     * handed to the adapter.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    ListView list;
    LazyAdapterkiri adapterkiri;

    String whata = "";

    UserSessionManager session;

    JSONArray user = null;
    String hppemilik="",namabimbel="", hp="", nama="", email="",jenis="", kelas="", alamat="", idbase="",foto="",status ="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_siswaonline);

        // permitAll turns off StrictMode thread-policy checks for the UI thread, so disk or
        // network work there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // session manager untuk mengambil data user aktif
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

        // The owner's phone from the session is the only query parameter.
        String tmpurl = "http://api.example/app/siswaonline.php?hppemilik=" + hppemilik;

        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {
                    // Hashmap for ListView
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    // getElementsByTagName finds <song> elements at any depth, in document order.
                    // No matches gives an empty list and an empty ListView, not an error.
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


                    // The ListView and its adapter are set only after the data has arrived, so the
                    // list stays empty until then.
                    list =(ListView)findViewById(R.id.list);

                    // Getting adapter by passing xml data ArrayList
                    adapterkiri=new LazyAdapterkiri(Siswaonline.this, songsList);
                    list.setAdapter(adapterkiri);

                    // Click event for single list row: open a WhatsApp chat with the listed number
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The phone and name are read from the row's rendered views (idiklan
                            // and title), not looked up in songsList by position.
                            TextView bhp = (TextView) view.findViewById(R.id.idiklan);
                            String hpsiswa = bhp.getText().toString();

                            TextView bnama = (TextView) view.findViewById(R.id.title);
                            String namasiswa = bnama.getText().toString();

                            // A row with an empty phone does nothing when tapped.
                            if (!hpsiswa.equals("")) {

                                String url = "https://api.whatsapp.com/send?phone="+hpsiswa+"&text="+namasiswa+",";

                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(url));
                                startActivity(i);
                            }


                        }
                    });



                }
                catch(Exception e) {
                    // Also catches the ClassCastException from a node that is not an Element, and
                    // the failure of a null xml string.
                    Intent koneksigagal = new Intent(getApplicationContext(), Koneksigagal.class);
                    koneksigagal.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(koneksigagal);
                    finish();
                }
            }
        }.execute(tmpurl);
    }
}
