/*
 * Gates an admin menu behind a password that a remote endpoint checks, then shows a button menu
 * that either starts other activities or swaps the screen to a list loaded from XML. onCreate
 * reads the stored session. If the status is "3", it re-checks the stored kelas value as the
 * password; otherwise it shows the password panel, whose button sends the typed password. A
 * successful check saves status "3" and calls MenuAdmin, which wires every menu button. Kesiswaan,
 * Tutor, Pengumuman and Inbox share the klist/list views and the FAB, and onBackPressed returns
 * from any of these lists to the menu.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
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

/**
 * Only one of three panels is meant to be visible at a time: the password panel kpassword, the
 * button menu kmenu, or the list card klist. Each method below sets all the visibilities it
 * depends on.
 */
public class Menuadmin extends AppCompatActivity {
    BottomNavigationView navigation;
    /**
     * Tag names read from each song element of the XML list responses, and also the map keys
     * handed to the list adapters, so adapter and parser must agree on them.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_SONG = "song";
    static final String KEY_STATUS = "status";
    /**
     * Hold the adapter last set on list: adaptersegaris is used by Pengumuman and Inbox, and
     * adapterkiri by Kesiswaan and Tutor.
     */
    LazyAdaptersegaris adaptersegaris;
    LazyAdapterkiri adapterkiri;
    LazyAdapterjadwal adapterjadwal;
    LazyAdaptersegaris adapter;

    /**
     * kmenu holds the menu buttons; every button listener is attached in MenuAdmin, not in
     * onCreate, so the buttons do nothing until a password check succeeds.
     */
    ScrollView kmenu;
    Button tsiswa,tjadwal,ttutor,tpengumuman,tshare,tpassword,tabsenadmin,tabsentapasms,tuang,tkondisi,tsiswaonline;

    /**
     * Replaced with a fresh instance before the successful login is saved.
     */
    UserSessionManager session;
    UserFunctions userFunctions;
    FloatingActionButton fabtambahsiswa;
    LinearLayout kpassword;
    EditText epassword;
    TextView judul;
    CardView klist;
    ListView list;

    /**
     * Only the home item is handled, and it rebuilds the menu. Returning false for other items
     * tells BottomNavigationView not to show them as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    MenuAdmin();
                    return true;
            }
            return false;
        }
    };

    /**
     * Holds the "result" array from the most recent password response.
     */
    JSONArray user = null;
    /**
     * Defaults only; onCreate overwrites every one of these except password with the session's
     * values before any of them is used.
     */
    String hppemilik="",namabimbel="",hp = "", nama = "",email = "",jenis = "",kelas = "",alamat = "",idbase = "",foto="", status = "1",password="";
    /**
     * cari is appended to the student and tutor list URLs. idlist, namasiswa and namatutor keep
     * the last tapped row, and posisi records whether Kesiswaan or Tutor loaded the list last.
     */
    String URL = "", namasiswa="", idlist="", namatutor="",cari="",posisi="siswa";
    /**
     * Key of the array in the password response whose first element carries "hasil".
     */
    private static final String TAG_USER = "result";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuadmin);
        // Lifts StrictMode's thread checks for this thread, so blocking work such as network
        // access on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        klist = (CardView) findViewById(R.id.klist);
        // klist, kpassword and the FAB start hidden; the status check below decides which panel
        // appears.
        klist.setVisibility(View.GONE);
        judul = (TextView) findViewById(R.id.judul);
        kpassword = (LinearLayout) findViewById(R.id.kpassword);
        kpassword.setVisibility(View.GONE);
        tpassword = (Button) findViewById(R.id.tpassword);
        epassword = (EditText) findViewById(R.id.epassword);
        fabtambahsiswa = (FloatingActionButton) findViewById(R.id.fabtambahsiswa);
        fabtambahsiswa.setVisibility(View.GONE);
        kmenu = (ScrollView) findViewById(R.id.kmenu);
        tsiswa = (Button) findViewById(R.id.tsiswa);
        tjadwal = (Button) findViewById(R.id.tjadwal);
        ttutor = (Button) findViewById(R.id.ttutor);
        tpengumuman = (Button) findViewById(R.id.tpengumuman);
        tuang = (Button) findViewById(R.id.tuang);
        tabsenadmin = (Button) findViewById(R.id.tabsenadmin);
        tabsentapasms= (Button) findViewById(R.id.tabsentanpasms);
        tshare = (Button) findViewById(R.id.tshare);
        tkondisi = (Button) findViewById(R.id.tkondisi);
        tsiswaonline = (Button) findViewById(R.id.tsiswaonline);

        session = new UserSessionManager(getApplicationContext());
        // Copies the stored login details into fields. The password button writes these same
        // fields back, in this order, when a check succeeds.
        HashMap<String, String> userDetails = session.getUserDetails();
        hppemilik = userDetails.get("hppemilik");
        namabimbel = userDetails.get("namabimbel");
        hp = userDetails.get("hp");
        nama = userDetails.get("nama");
        email = userDetails.get("email");
        jenis = userDetails.get("jenis");
        kelas = userDetails.get("kelas");
        alamat = userDetails.get("alamat");
        idbase = userDetails.get("idbase");
        foto = userDetails.get("foto");
        status = userDetails.get("status");
        // Title shows the name taken from the session, e.g. "Menu Admin " followed by namabimbel.
        judul.setText("Menu Admin "+namabimbel);
        // Status "3" marks a session that passed the password check before. Its stored kelas is
        // re-sent as the password, so if the server no longer accepts it the password panel comes
        // back.
        if (status.equals("3")){
            // Both values go through Uri.encode, so spaces, & or = inside them cannot break the
            // query string.
            String url = "http://tutorhub.example/appadmin/jsonpasswordadmin.php?hppemilik="+Uri.encode(hppemilik)+"&password="+Uri.encode(kelas);
            // checked off the UI thread
            new JSONParser.Task() {
                @Override
                protected void onPostExecute(JSONObject json) {
                    try {
                        // An empty result array makes getJSONObject(0) throw JSONException, which
                        // takes the same path as a malformed response.
                        user = json.getJSONArray(TAG_USER);
                        String pwd = user.getJSONObject(0).getString("hasil");
                        // Only the exact value "benar" unlocks the menu; any other string,
                        // including a different case, shows the password panel again.
                        if (pwd.equals("benar")){
                            kpassword.setVisibility(View.GONE);
                            navigation.setVisibility(View.VISIBLE);
                            kmenu.setVisibility(View.VISIBLE);
                            Toast.makeText(Menuadmin.this, "Anda Berhasil Login", Toast.LENGTH_LONG).show();
                            // MenuAdmin repeats these visibility changes and also attaches the
                            // button listeners, so it must run even though the panels were just
                            // shown.
                            MenuAdmin();
                        } else {
                            Toast.makeText(Menuadmin.this, "Password Salah, Silahkan Tanyakan ke Pemilik", Toast.LENGTH_LONG).show();
                            kpassword.setVisibility(View.VISIBLE);
                            kmenu.setVisibility(View.GONE);
                            navigation.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // Any unreadable response sends the user to Koneksigagal. CLEAR_TOP
                        // removes activities above it in the task if one is already there, and
                        // finish() drops this screen from the back stack.
                        Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }.execute(url);
        } else {
            // Any status other than "3" needs a fresh password before the menu or navigation bar
            // is shown.
            kpassword.setVisibility(View.VISIBLE);
            kmenu.setVisibility(View.GONE);
            navigation.setVisibility(View.GONE);
        }
        tpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read when the button is clicked, so an empty field is sent as an
                // empty password parameter.
                password = epassword.getText().toString();
                String url = "http://tutorhub.example/appadmin/jsonpasswordadmin.php?hppemilik="+Uri.encode(hppemilik)+"&password="+Uri.encode(password);
                // checked off the UI thread
                new JSONParser.Task() {
                    @Override
                    protected void onPostExecute(JSONObject json) {
                        try {
                            user = json.getJSONArray(TAG_USER);
                            String pwd = user.getJSONObject(0).getString("hasil");
                            if (pwd.equals("benar")){
                                // Set before saving, so the next launch takes the automatic
                                // re-check branch in onCreate.
                                status = "3";
                                session = new UserSessionManager(getApplicationContext());
                                // The typed password goes in the seventh argument position, where
                                // the field order puts kelas. Together with the next assignment,
                                // this means the value onCreate re-sends on a later launch is this
                                // password.
                                session.createUserLoginSession(hppemilik, namabimbel, hp, nama, email, jenis, password, alamat, idbase, foto, status);
                                kpassword.setVisibility(View.GONE);
                                Toast.makeText(Menuadmin.this, "Selamat, Anda berhasil Login", Toast.LENGTH_LONG).show();
                                // Keeps the in-memory kelas equal to the accepted password for the
                                // rest of this activity's life.
                                kelas = password;
                                MenuAdmin();
                            } else {
                                kpassword.setVisibility(View.VISIBLE);
                                kmenu.setVisibility(View.GONE);
                                navigation.setVisibility(View.GONE);
                                Toast.makeText(Menuadmin.this, "Password Salah, Silahkan Tanyakan ke Pemilik", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Same failure path as the automatic check: Koneksigagal with
                            // CLEAR_TOP, then finish().
                            Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                }.execute(url);
            }
        });
    }
    /**
     * Runs the login check on a new thread. When logged in it builds the menu; otherwise it opens
     * Login with CLEAR_TOP and finishes. Any exception thrown inside the thread is caught and
     * ignored.
     */
    public void cek(){
        userFunctions = new UserFunctions();
        Thread myThread = new Thread(new Runnable() {
            public void run() {
                try {
                    if(userFunctions.isUserLoggedIn(getApplicationContext())){
                        MenuAdmin();
                    } else {
                        Intent dashboard = new Intent(getApplicationContext(), Login.class);
                        dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(dashboard);
                        finish();
                    }
                }
                catch(Exception e) {
                }
            }

        });

        myThread.start();
    }
    /**
     * Can run many times (after a login, from the home tab, from back). setOnClickListener
     * replaces a view's listener, so repeated calls leave one listener per button rather than
     * stacking them.
     */
    public void MenuAdmin(){
        kpassword.setVisibility(View.GONE);
        navigation.setVisibility(View.VISIBLE);
        kmenu.setVisibility(View.VISIBLE);
        fabtambahsiswa.setVisibility(View.GONE);

        // Students and tutors load into this same screen's list instead of starting a new
        // activity, which is why back must first close the list.
        tsiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Kesiswaan();
            }
        });
        // The schedule, condition, online-student, finance and both attendance buttons each start
        // their own activity and keep this one on the back stack.
        tjadwal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tjadwal = new Intent(Menuadmin.this, Jadwaladmin.class);
                startActivity(tjadwal);
            }
        });
        tkondisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tkondisi = new Intent(Menuadmin.this, Kondisibimbel.class);
                startActivity(tkondisi);
            }
        });
        tsiswaonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tsiswaonline = new Intent(Menuadmin.this, Siswaonline.class);
                startActivity(tsiswaonline);
            }
        });
        ttutor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same in-place list swap as the student button, but for tutors.
                Tutor();
            }
        });
        tpengumuman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the list with announcements, hides the FAB, and makes rows inert.
                Pengumuman();
            }
        });
        tuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tuang = new Intent(Menuadmin.this, Keuangan.class);
                startActivity(tuang);
            }
        });
        tabsenadmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tabsen = new Intent(Menuadmin.this, Absenadmin.class);
                startActivity(tabsen);
            }
        });
        tabsentapasms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tabsen = new Intent(Menuadmin.this, Absenadmintanpasms.class);
                startActivity(tabsen);
            }
        });
        // The store link is built from getPackageName(), so it follows the installed application
        // id.
        final String isishare = "https://play.google.com/store/apps/details?id="+getPackageName();
        tshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //share
                Intent sendIntent = new Intent();
                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // link. createChooser makes the system show the picker each time instead of
                // reusing a default.
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, isishare);
                sendIntent.setType("text/plain");
                String judulaplikasi = "Sample Tutoring";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, judulaplikasi);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
    }
    /**
     * Hides the menu and shows the list card with the FAB, points the FAB at Tambahsiswa, and then
     * loads the student list asynchronously.
     */
    public void Kesiswaan(){
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        fabtambahsiswa.setVisibility(View.VISIBLE);
        posisi = "siswa";

        // Re-set on every call because Tutor points the same FAB at Tambahtutor; the last list
        // shown decides where the FAB goes.
        fabtambahsiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Menuadmin.this, Tambahsiswa.class);
                startActivity(i);
            }
        });

        // cari and hppemilik are appended as they are, and the next line escapes only spaces; e.g.
        // cari "" and hppemilik "a b" give a query ending "cari=&hppemilik=a%20b".
        String url = "http://tutorhub.example/appadmin/jsonsiswa.php?cari="+cari+"&hppemilik="+hppemilik;
        url = url.replaceAll(" ","%20");
        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {
                    // Built fresh on each response; one map per song element, so a response with
                    // no song elements yields an empty list and a list with no rows.
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    // getElementsByTagName returns song elements at any depth in document order,
                    // which becomes the row order.
                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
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
                    // A new adapter replaces the previous one each time, so rows from an earlier
                    // list never mix with these.
                    list=(ListView)findViewById(R.id.list);

                    // Getting adapter by passing xml data ArrayList
                    adapterkiri = new LazyAdapterkiri(Menuadmin.this, songsList);
                    list.setAdapter(adapterkiri);

                    // Click event for single list row
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // getting values from selected ListItem
                            TextView ids = (TextView)view.findViewById(R.id.idiklan);
                            // The row id is kept in idlist, but only the name is passed to the
                            // profile screen as the "namasiswa" extra.
                            idlist = ids.getText().toString();
                            TextView judul = (TextView)view.findViewById(R.id.title);
                            namasiswa = judul.getText().toString();
                            Intent intent = new Intent(Menuadmin.this, Profilsiswa.class);
                            intent.putExtra("namasiswa", namasiswa);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // Any exception here, including a null response, opens Koneksigagal and
                    // finishes. Unlike the password path, no CLEAR_TOP flag is added.
                    startActivity(new Intent(Menuadmin.this, Koneksigagal.class));
                    finish();
                }
            }
        }.execute(url);
    }
    /**
     * Mirrors Kesiswaan for tutors: a different endpoint, the FAB opens Tambahtutor, and rows open
     * Profiltutor with a "namatutor" extra.
     */
    public void Tutor(){
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        fabtambahsiswa.setVisibility(View.VISIBLE);
        posisi = "tutor";

        fabtambahsiswa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Menuadmin.this, Tambahtutor.class);
                startActivity(i);
            }
        });

        // Same unencoded query and space-only escaping as the student list.
        String url = "http://tutorhub.example/appadmin/jsontutor.php?cari="+cari+"&hppemilik="+hppemilik;
        url = url.replaceAll(" ","%20");
        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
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
                    list=(ListView)findViewById(R.id.list);

                    // Getting adapter by passing xml data ArrayList
                    adapterkiri = new LazyAdapterkiri(Menuadmin.this, songsList);
                    list.setAdapter(adapterkiri);

                    // Click event for single list row
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // getting values from selected ListItem
                            TextView ids = (TextView)view.findViewById(R.id.idiklan);
                            // idlist is overwritten by whichever list was tapped last, student or
                            // tutor.
                            idlist = ids.getText().toString();
                            TextView judul = (TextView)view.findViewById(R.id.title);
                            namatutor = judul.getText().toString();
                            Intent intent = new Intent(Menuadmin.this, Profiltutor.class);
                            intent.putExtra("namatutor", namatutor);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    startActivity(new Intent(Menuadmin.this, Koneksigagal.class));
                    finish();
                }
            }
        }.execute(url);
    }
    /**
     * Loads announcements from a fixed URL with no parameters and hides the FAB, since this list
     * has no add action.
     */
    public void Pengumuman(){
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        fabtambahsiswa.setVisibility(View.GONE);
        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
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
                    list=(ListView)findViewById(R.id.list);

                    // Getting adapter by passing xml data ArrayList
                    adaptersegaris = new LazyAdaptersegaris(Menuadmin.this, songsList);
                    list.setAdapter(adaptersegaris);

                    // Announcements are not clickable
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        }
                    });
                } catch (Exception e) {
                    startActivity(new Intent(Menuadmin.this, Koneksigagal.class));
                    finish();
                }
            }
        }.execute("http://partner.example/jsonpengumuman.php");
    }
    /**
     * Same flow as Pengumuman but from the inbox endpoint, whose alamat parameter is sent empty.
     */
    public void Inbox(){
        kmenu.setVisibility(View.GONE);
        klist.setVisibility(View.VISIBLE);
        fabtambahsiswa.setVisibility(View.GONE);
        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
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
                    list=(ListView)findViewById(R.id.list);

                    // Getting adapter by passing xml data ArrayList
                    adaptersegaris = new LazyAdaptersegaris(Menuadmin.this, songsList);
                    list.setAdapter(adaptersegaris);

                    // Click event for single list row
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // getting values from selected ListItem
                            TextView ids = (TextView)view.findViewById(R.id.idiklan);
                            // The row's id text is stored in namasiswa; nothing is launched from
                            // an inbox row.
                            namasiswa = ids.getText().toString();
                        }
                    });
                } catch (Exception e) {
                    startActivity(new Intent(Menuadmin.this, Koneksigagal.class));
                    finish();
                }
            }
        }.execute("http://partner.example/jsoninbox.php?alamat=");
    }
    @Override
    public void onBackPressed() {
        // isShown() is true only while klist and all its ancestors are visible, so back from any
        // list returns to the menu and back from the menu closes the activity.
        if (klist.isShown()){
            klist.setVisibility(View.GONE);
            // Rebuilding the menu makes kmenu and navigation visible again and hides the FAB left
            // visible by the student or tutor list.
            MenuAdmin();
        } else {
            finish();
        }
    }
}
