/*
 * Shows a list fetched as XML from the server, turning each song element into a map of its id,
 * title, artist and duration for LazyAdaptersegaris. Tapping a row opens Videotutorialdetil with
 * the row's value as jenis and an empty video id, so that screen starts without a player. Any
 * failure while building the list opens the Koneksigagal screen and closes this one.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Videotutorial extends AppCompatActivity {

    ListView list;

    LazyAdaptersegaris adapter;

    /**
     * Tag names read from the XML reply; the same strings name the map entries the adapter reads.
     */
    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotutorial);

        // Lets this thread do disk and network work without StrictMode objecting; the list request
        // itself still runs through XMLParser.Task.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Daftarvideo();

    }

    public void Daftarvideo() {

        // The query is fixed, so every user gets the same list.
        String url="http://videos.example/app/jsonvideojenis.php?hppemilik=080000000000";

        // fetched off the UI thread; a failed request gives null, which getDomElement rejects, so it ends in the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {

                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    // getElementsByTagName finds song elements at any depth; a reply with no song
                    // elements gives an empty list rather than an error.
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

                    // Getting adapter by passing xml data ArrayList

                    list = (ListView) findViewById(R.id.list);
                    // songsList is built in document order, so rows appear in the order the server
                    // sent them.
                    adapter = new LazyAdaptersegaris(Videotutorial.this, songsList);

                    list.setAdapter(adapter);


                    // Click event for single list row

                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            // The value passed on comes from the text shown in the row's idiklan
                            // view, not from songsList.
                            TextView jenis = (TextView) view.findViewById(R.id.idiklan);

                            String jenisa = jenis.getText().toString();

                            // A row whose value is "1" does nothing when tapped; any other value
                            // opens the detail screen.
                            if (!jenisa.equals("1"))
                            {
                                // Starting new intent
                                Intent in = new Intent(Videotutorial.this, Videotutorialdetil.class);

                                in.putExtra("jenis", jenisa);
                                // An empty "video" extra keeps the detail screen's player card
                                // hidden.
                                in.putExtra("video", "");


                                startActivity(in);

                            }


                        }
                    });

                } catch (Exception e) {
                    // Any exception, including a null reply, a parse error or a missing view,
                    // replaces this screen with the Koneksigagal screen.
                    Intent km = new Intent(Videotutorial.this, Koneksigagal.class);
                    startActivity(km);
                    finish();
                }
            }
        }.execute(url);

    }
}
