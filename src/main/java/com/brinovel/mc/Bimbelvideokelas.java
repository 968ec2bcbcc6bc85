/*
 * Shows the video categories as a grid and is the entry to the video path. It fetches one
 * parameterless XML list and turns each record into an id/title/artist/duration map for
 * Lazyadaptergrid. Tapping a cell passes that cell's idiklan text as "jenis" to Bimbelvideodaftar,
 * which lists the videos for that category. Any failure while building the grid switches to
 * Koneksigagal.
 */
package com.brinovel.mc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Bimbelvideokelas extends Activity {
    // XML node keys
    static final String KEY_SONG = "song"; // parent node
    /**
     * These are the same child tag names the video list uses, so both grids can share
     * Lazyadaptergrid.
     */
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";

    JSONArray user = null;
    GridView simpleGrid;
    Lazyadaptergrid adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bimbelvideokelas);

        // The permit-all policy lifts StrictMode thread checks on the main thread. Because it
        // belongs to the thread, it outlasts this activity.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The request carries no parameters, so every user gets the same category list.
        String URLjenis = "http://tutoring.example/gojar/jsonvideojenis.php";
        // fetched off the UI thread; a failed request gives null, which getDomElement rejects, so it ends in the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {
                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

                    XMLParser parser = new XMLParser();
                    // The parsed document is searched only for record elements. Other content in
                    // the reply is ignored.
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    NodeList nl = doc.getElementsByTagName(KEY_SONG);
                    // looping through all song nodes <song>
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Each record's child values are copied into its own map, one map per grid
                        // cell.
                        Element e = (Element) nl.item(i);
                        // adding each child node to HashMap key => value
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                        map.put(KEY_ARTIST, parser.getValue(e, KEY_ARTIST));
                        map.put(KEY_DURATION, parser.getValue(e, KEY_DURATION));

                        songsList.add(map);

                    }

                    // Getting adapter by passing xml data ArrayList

                    simpleGrid = (GridView)findViewById(R.id.simpleGridView);

                    // The grid adapter is shared with the video list. Here its idiklan text holds
                    // the category value instead of a video id.
                    adapter = new Lazyadaptergrid(Bimbelvideokelas.this, songsList);
                    simpleGrid.setAdapter(adapter);

                    simpleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            TextView bnama=(TextView)view.findViewById(R.id.idiklan);

                            // The cell's displayed idiklan text becomes the category filter.
                            // Whatever that view shows is what Bimbelvideodaftar sends to the
                            // server.
                            String namabeli=bnama.getText().toString();
                            Intent intent = new Intent(Bimbelvideokelas.this, Bimbelvideodaftar.class);
                            intent.putExtra("jenis",namabeli);
                            startActivity(intent);

                        }
                    });

                }catch (Exception e){

                    // Any exception opens Koneksigagal. CLEAR_TOP plus finish removes this grid so
                    // Back does not return to an empty screen.
                    Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();


                }
            }
        }.execute(URLjenis);

    }

}
