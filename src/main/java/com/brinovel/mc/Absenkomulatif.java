/*
 * Shows the tutor's list of students due for attendance and records attendance for one of them.
 * The session supplies the owner's phone, the tutor's phone and the tutor's name. DaftarAbsen
 * fetches an XML list from the server and turns it into rows for LazyAdapterjadwal. Tapping a row
 * copies the student's name into namasiswa and opens the confirmation card. The tabsen button then
 * sends namasiswa with the owner phone and tutor name, and the JSON reply decides which toast is
 * shown. Any load or parse failure replaces this screen with Koneksigagal.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Absenkomulatif extends AppCompatActivity {
    // XML node keys
    static final String KEY_SONG = "song"; // parent node
    /**
     * These are the child tag names copied from each repeating record element into the per-row
     * map. LazyAdapterjadwal reads the rows through these same keys.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_STATUS = "status";
    static final String KEY_THUMB_URL = "thumb_url";

    /**
     * Holds the "result" array from the most recent attendance reply. The local map in onCreate
     * shadows this field.
     */
    JSONArray user = null;
    UserSessionManager session;

    private static final String TAG_USER = "result";
    ListView list;
    CardView kkonfirmasi;
    LazyAdapterjadwal adapterjadwal;
    FloatingActionButton fabreload;
    Button tabsen;
    TextView bnamaabsen;

    /**
     * The session values below are overwritten in onCreate. Of them, only hppemilik, hp and nama
     * are put into request URLs in this class.
     */
    String hppemilik="";
    String namabimbel="";
    String hp="";
    String nama="";
    String email="";
    String jenis="";
    String kelas="";
    String alamat="";
    String idbase="";
    String foto="";
    /**
     * The default "1" does not last, because onCreate replaces it with whatever the session holds
     * for "status".
     */
    String status="1";
    /**
     * Holds the name of the last row tapped, and it stays "" until one is tapped. The attendance
     * request reads it at click time, so it always sends the currently shown choice.
     */
    String namasiswa="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absenkomulatif);

        session = new UserSessionManager(getApplicationContext());

        // get user data from session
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

        kkonfirmasi=(CardView)findViewById(R.id.kkonfirmasi);
        // The card stays hidden until a row is picked, so the attendance button is only offered
        // after a student has been chosen.
        kkonfirmasi.setVisibility(View.GONE);

        bnamaabsen = (TextView)findViewById(R.id.bnamaabsen);
        tabsen=(Button)findViewById(R.id.tabsen);
        fabreload=(FloatingActionButton)findViewById(R.id.fabreload);
        fabreload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DaftarAbsen();

            }
        });
        // The list loads once at start. The floating button runs the same load again to refresh
        // it.
        DaftarAbsen();

    }
    /**
     * Builds the list URL from the owner and tutor phone numbers. Each call makes a fresh row list
     * and adapter, sets a new item-click listener, and sets tabsen's listener again, replacing the
     * previous one.
     */
    public void DaftarAbsen(){
        String URLjadwal = "http://attendance.example/app/jsonjadwaltentorkomulatif.php?hppemilik="+Uri.encode(hppemilik)+"&hp="+Uri.encode(hp);
        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try{
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Each record becomes a map of id, title, artist, duration and status,
                        // read with parser.getValue from that record's child elements.
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                        map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                        map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                        map.put(KEY_STATUS, parser.getValue(e, KEY_STATUS));

                        songsList.add(map);

                    }

                    // Getting adapter by passing xml data ArrayList
                    list=(ListView)findViewById(R.id.list);
                    // The new adapter replaces any earlier one, so a refresh shows only the latest
                    // server data.
                    adapterjadwal = new LazyAdapterjadwal(Absenkomulatif.this, songsList);
                    list.setAdapter(adapterjadwal);

                    // Click event for single list row
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            TextView bnama=(TextView)view.findViewById(R.id.title);

                            // The name is taken from the tapped row's title view rather than the
                            // adapter's map, so the request sends exactly the text the tutor saw.
                            namasiswa=bnama.getText().toString();

                            kkonfirmasi.setVisibility(View.VISIBLE);
                            bnamaabsen.setText(namasiswa);
                        }
                    });

                }catch (Exception e){
                    // Any exception ends here: a null document, a parse error or a missing view.
                    // CLEAR_TOP plus finish removes this screen so Back does not return to a
                    // broken list.
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        }.execute(URLjadwal);
        tabsen.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The URL is built inside onClick so it uses the namasiswa current at tap time.
                // Each value is passed through Uri.encode so names with spaces or & stay intact in
                // the query.
                String URLabsen = "http://attendance.example/app/jsonabsen.php?namasiswa="+Uri.encode(namasiswa)+"&hppemilik="+Uri.encode(hppemilik)+
                        "&namatutor="+Uri.encode(nama);
                URLabsen=URLabsen.replaceAll(" ", "%20");
                // sent off the UI thread
                new JSONParser.Task() {
                    @Override
                    protected void onPostExecute(JSONObject json) {
                        try {

                            // The reply is expected to look like {"result":[{"hasil":...}]}. Only
                            // the first element of the array is read.
                            user = json.getJSONArray(TAG_USER);

                            JSONObject c = user.getJSONObject(0);

                            // Storing  JSON item in a Variable
                            String hasil=c.getString("hasil");

                            // Only the exact string "benar" counts as success, which closes the
                            // card. Any other value keeps the card open and puts an explanation
                            // into bnamaabsen.
                            if(hasil.equals("benar")){
                                Toast.makeText(Absenkomulatif.this, namasiswa+" Telah di Absen", Toast.LENGTH_LONG).show();
                                kkonfirmasi.setVisibility(View.GONE);
                            }else{
                                Toast.makeText(Absenkomulatif.this, namasiswa+" Gagal, Kemungkinan Siswa sudah Absen", Toast.LENGTH_LONG).show();
                                bnamaabsen.setText(namasiswa+" Siswa Mungkin Sudah diabsen, Apabila Siswa Les 2 Kali dalam sehari, Absen hanya bisa dilakukan Oleh Admin Bimbel yang bersangkutan");
                            }
                        }
                        catch (JSONException e) {
                            // A reply missing "result", the first element or "hasil" is handled
                            // like a connection failure.
                            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                }.execute(URLabsen);
            }

        });

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open confirmation card. Only a second press, with the card hidden,
        // leaves the screen.
        if(kkonfirmasi.isShown()){
            kkonfirmasi.setVisibility(View.GONE);
        }else{
            finish();
            super.onBackPressed();
        }
    }
}
