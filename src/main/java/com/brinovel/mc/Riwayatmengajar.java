/*
 * Shows a list of records fetched from the server for the session user, and a bottom navigation
 * bar switches between two queries, hariini and bulanini. onCreate copies the session details into
 * fields, registers the navigation listener and loads hariini first. Each loader checks its own
 * menu item, fetches XML in an AsyncTask, turns every song element into a map of four child
 * values, and gives the resulting list to a new LazyAdapter. The two loaders differ only in the
 * server script they call and the menu position they check. Any failure while parsing or binding
 * opens Koneksigagal and finishes this activity.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Riwayatmengajar extends AppCompatActivity {
    /**
     * Maps the two navigation item ids to their loaders. Returning true lets the bar show the
     * tapped item as selected. Any other id returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_bulan:
                    bulanini();
                    return true;
                case R.id.navigation_hari:
                    hariini();
                    return true;
            }
            return false;
        }
    };
    /**
     * The KEY_ constants are both the tag names read from the XML and the keys of each row map
     * passed to LazyAdapter. Renaming one changes the tag expected from the server and the key in
     * the map at the same time.
     */
    static final String KEY_SONG = "song";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";
    private static final String TAG_USER = "result";
    JSONArray user = null;
    ListView list;
    LazyAdapter adapter;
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
     * Every one of these fields is replaced in onCreate by the value from the session map, so
     * these initial values only last until then.
     */
    String status="1";
    UserSessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_riwayatngajar);
        // Replaces the main thread's StrictMode policy with one that permits every operation, so
        // no thread-policy check fires for work done on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        session = new UserSessionManager(getApplicationContext());

        // This local map shadows the JSONArray field of the same name, so only the session details
        // are read in the lines below.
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

        // Loading hariini here also checks menu item 0, so the list and the bar agree when the
        // screen first appears.
        hariini();
    }

    // Query values are encoded so spaces or '&' in names don't break the request
    private static String encode(String value) throws UnsupportedEncodingException {
        // String.valueOf turns a null session value into the text "null" before encoding, so a
        // missing field is sent as that word instead of throwing.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    public void hariini(){

        // The listener is registered again and the item is checked by position, not by id. The
        // item for this query must therefore be first in the menu. setChecked keeps the bar
        // correct when this method is called from onCreate rather than from a tap.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setChecked(true);

        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Both values are encoded with UTF-8, so a nama of "a b&c" is sent as
                    // "a+b%26c" and cannot add a parameter of its own. Only hppemilik and nama are
                    // sent.
                    String URL = "http://app-server.example/app/jsonriwayatngajarhariini.php?hppemilik="+encode(hppemilik)+"&nama="+encode(nama);

                    // Any exception, whether from encoding or from fetching, ends in the catch
                    // below and becomes a null result.
                    return new XMLParser().getXmlFromUrl(URL); // getting XML from URL
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String xml) {
                try {
                    // A fresh list and a fresh adapter are built for every response, so switching
                    // tabs replaces the previous rows instead of adding to them.
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element
                    // getElementsByTagName returns every descendant named song in document order.
                    // If there are none, the loop is skipped and an empty list is shown rather
                    // than the failure screen.
                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The cast holds because getElementsByTagName only returns elements.
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                        map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                        map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));
                        // adding HashList to ArrayList
                        songsList.add(map);
                    }
                    // onPostExecute runs on the UI thread, so the view lookup and setAdapter are
                    // made there and not in doInBackground.
                    list = (ListView) findViewById(R.id.list);
                    adapter = new LazyAdapter(Riwayatmengajar.this, songsList);
                    list.setAdapter(adapter);
                    // selecting single ListView item
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        }
                    });
                } catch (Exception e) {
                    // Reached when the fetch gave null, the XML cannot be parsed, or the binding
                    // throws. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                    // Koneksigagal in the task. finish removes this screen, so going back does not
                    // return to it.
                    Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Runs the same fetch, parse and bind steps as hariini, but with a different script and menu
     * item 1. Any change to parsing or error handling must be made in both methods.
     */
    public void bulanini(){
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navigation.getMenu();
        // Checked by position, so this query's item must stay second in the menu.
        MenuItem menuItem = menu.getItem(1);
        menuItem.setChecked(true);

        // fetched off the UI thread; a failed request gives null, and getDomElement(null) throws into the catch
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // Calls a different script than hariini, with the same two encoded parameters.
                    String URL = "http://app-server.example/app/jsonriwayatngajarbulanini.php?hppemilik="+encode(hppemilik)+"&nama="+encode(nama);

                    return new XMLParser().getXmlFromUrl(URL); // getting XML from URL
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String xml) {
                try {
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element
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
                    list = (ListView) findViewById(R.id.list);
                    adapter = new LazyAdapter(Riwayatmengajar.this, songsList);
                    list.setAdapter(adapter);
                    // selecting single ListView item
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        }
                    });
                } catch (Exception e) {
                    Intent i = new Intent(getApplicationContext(), Koneksigagal.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }
            }
        }.execute();
    }




}
