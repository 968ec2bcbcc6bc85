/*
 * When launched with a non-empty "video" id, reveals the player card and cues that YouTube video.
 * In every case it also fetches the video list for the given jenis as XML and shows it through
 * LazyAdapter. Tapping a row starts a new instance of this same screen with that row's id as the
 * video, so each choice stacks another screen and Back returns to the previous one. Any failure
 * while building the list opens the Koneksigagal screen and closes this one.
 */
package com.brinovel.mc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Videotutorialdetil extends YouTubeBaseActivity {

    CardView kvideo;
    /**
     * Id of the video to cue; the player listener in Video reads it once initialization succeeds.
     */
    String video = "";

    boolean isImageFitToScreen;

    ListView list;

    String imageHttpAddress;

    LazyAdapter adapter;

    ImageView imageprofil;

    String kelasasli = "";

    UserSessionManager session;

    private static final String TAG_USER = "result";
    JSONArray user = null;

    private Bitmap loadedImage;

    private long loadInterval = 60 * 60 * 1000; // 1 hour
    private long lastLoadTime = 0;

    static final String KEY_SONG = "song"; // parent node
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_ARTIST = "artist";
    static final String KEY_DURATION = "duration";


    ImageView imageView;



    Button tpendaftaran;
    TextView tpoin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotutorialdetil);


        // Lets this thread do disk and network work without StrictMode objecting.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Bundle bun=getIntent().getExtras();

        // Both extras are required: a missing "video" leaves video null, and the equals check
        // below then throws.
        kelasasli =bun.getString("jenis");

        video =bun.getString("video");



        kvideo = (CardView) findViewById(R.id.kvideo);

        // The card stays hidden unless a video id was passed, so a screen opened from the first
        // list shows only its own list.
        kvideo.setVisibility(View.GONE);


        if(!video.equals(""))
        {
            Video();
        }

        // jenis goes into the query unescaped, while the other parameter is fixed.
        String url="http://videos.example/app/jsonvideo.php?jenis="+kelasasli+"&hppemilik=080000000000";

        // fetched off the UI thread; a failed request gives null, which getDomElement rejects, so it ends in the catch
        new XMLParser.Task() {
            @Override
            protected void onPostExecute(String xml) {
                try {

                    ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

                    XMLParser parser = new XMLParser();
                    Document doc = parser.getDomElement(xml); // getting DOM element

                    // Each song element, found at any depth, becomes one row holding its id,
                    // title, artist and duration.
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
                    adapter = new LazyAdapter(Videotutorialdetil.this, songsList);

                    list.setAdapter(adapter);


                    // Click event for single list row

                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                            TextView idiklan = (TextView) view.findViewById(R.id.idiklan);


                            // The row's idiklan text is used as the YouTube video id and passed
                            // on, with the same jenis, to the new screen.
                            video = idiklan.getText().toString();

                            // Starting new intent
                            Intent in = new Intent(Videotutorialdetil.this, Videotutorialdetil.class);

                            in.putExtra("jenis", kelasasli);
                            in.putExtra("video", video);

                            startActivity(in);


                        }
                    });


                } catch (Exception e) {
                    Intent km = new Intent(getApplicationContext(), Koneksigagal.class);
                    // With this flag, if Koneksigagal is already in the task, the screens above it
                    // are closed and it is brought to the front instead of being stacked again.
                    km.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(km);
                    finish();
                }
            }
        }.execute(url);


    }

    public void Video()
    {
        // The card is revealed before initialization, so it stays visible even if the player fails
        // to start.
        kvideo.setVisibility(View.VISIBLE);

        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

        YouTubePlayer.OnInitializedListener onInitializedListener = new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored)
            {

                // cueVideo loads the video and its thumbnail without starting playback; the user
                // presses play.
                youTubePlayer.cueVideo(video);

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        };

        // Initialization does not finish here; the listener is called later with the result.
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", onInitializedListener);
    }


    @Override
    public void onBackPressed()
    {

        // Closes only this instance, so Back steps to the previous screen, such as the detail
        // screen for the video picked before.
        finish();

        super.onBackPressed();

    }


}
