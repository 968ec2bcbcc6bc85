/*
 * Shows one practice question, fetched by the "idsoal" extra. It loads the question image, offers
 * five answer buttons and can reveal an explanatory YouTube video. onCreate starts JSONParse
 * before anything else. Its onPreExecute runs on the UI thread during execute(), so it finds the
 * views and hides the answer panel and video card before any reply arrives. onPostExecute loads
 * the image and cues the video. It also attaches every button listener, so the buttons do nothing
 * until the reply has been parsed.
 */
package com.brinovel.mc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * YouTubeBaseActivity is the host activity the YouTube player library needs before a
 * YouTubePlayerView in this layout can be initialized.
 */
public class Bimbelvideo extends YouTubeBaseActivity {
    private static final String TAG_USER = "result";
    /**
     * Holds the "result" array of the fetched question.
     */
    JSONArray user = null;
    UserSessionManager session;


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
    String status="1";
    String videoa="";
    TextView tjawab;
    Button tombolA;
    Button tombolB;
    Button tombolC;
    Button tombolD;
    Button tombolE;
    Button tbahas;
    CardView kvideo;
    LinearLayout tjawaban;
    HorizontalScrollView ttombol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bimbelvideo);

        // The task starts before the lookups below. That works because onPreExecute assigns every
        // view the task uses.
        new JSONParse().execute();
        tombolA=(Button)findViewById(R.id.tombolA);
        tombolB=(Button)findViewById(R.id.tombolB);
        tombolC=(Button)findViewById(R.id.tombolC);
        tombolD=(Button)findViewById(R.id.tombolD);
        tombolE=(Button)findViewById(R.id.tombolE);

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
    }
    /**
     * This one-shot task fetches the question JSON while a loading dialog is shown, then fills the
     * screen and wires the handlers. It reads and writes the activity's view fields directly.
     */
    private class JSONParse extends AsyncTask<String, String, JSONObject> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            tombolA=(Button)findViewById(R.id.tombolA);
            tombolB=(Button)findViewById(R.id.tombolB);
            tombolC=(Button)findViewById(R.id.tombolC);
            tombolD=(Button)findViewById(R.id.tombolD);
            tombolE=(Button)findViewById(R.id.tombolE);
            tbahas=(Button)findViewById(R.id.bbahas);
            tjawab=(TextView)findViewById(R.id.bjawab);
            kvideo=(CardView)findViewById(R.id.bvideo);
            // The video card stays hidden until the discussion button is pressed.
            kvideo.setVisibility(View.GONE);
            tjawaban=(LinearLayout)findViewById(R.id.bjawaban);
            // The answer panel stays hidden until one of the five answer buttons is pressed.
            tjawaban.setVisibility(View.GONE);
            ttombol=(HorizontalScrollView)findViewById(R.id.btombol) ;

            pDialog = new ProgressDialog(Bimbelvideo.this);
            pDialog.setMessage("Loading");
            pDialog.setIndeterminate(false);
            // The dialog is cancelable, so Back can dismiss it during loading. The task keeps
            // running and onPostExecute still fills the screen.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONParser jParser = new JSONParser();
            // The activity must be started with an "idsoal" extra, as Bimbelvideodaftar does. The
            // id is URI-encoded into the query string.
            String URLKU="http://tutoring.example/gojar/jsonsoalbaru.php?id="+Uri.encode(getIntent().getExtras().getString("idsoal"));
            URLKU=URLKU.replaceAll(" ", "%20");
            // This runs on the background thread, so the network call stays off the UI thread.
            JSONObject json = jParser.getJSONFromUrl(URLKU);
            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is dismissed first, so it closes whether parsing succeeds or fails.
            pDialog.dismiss();
            try {
                // The reply is expected as {"result":[{...}]}. Only the first element is read.
                user = json.getJSONArray(TAG_USER);

                JSONObject c = user.getJSONObject(0);

                // These values are not kept, but getString throws when a key is absent. A reply
                // lacking "judul" or "ket" therefore goes to the error screen.
                c.getString("judul");
                c.getString("ket");
                String soal=c.getString("soal");
                // The answer key is final so the button listeners can capture it. It is compared
                // case-sensitively with "A" to "E", so a key of "b" matches no button and every
                // choice shows the wrong-answer text.
                final String kunci=c.getString("kunci");

                // This final local shadows the field, and it is the value the player listener
                // cues.
                final String videoa=c.getString("video");


                ImageView tsoal=(ImageView)findViewById(R.id.gsoal) ;
                // Glide first shows a thumbnail at one tenth of the size, then cross-fades to the
                // full question image. DiskCacheStrategy.ALL keeps both the source and the resized
                // result on disk.
                Glide.with(Bimbelvideo.this)
                        .load(soal)
                        .thumbnail(0.1f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(tsoal);

                // An empty video value skips player setup entirely. The discussion button still
                // reveals the card, which then has no cued video.
                if(!videoa.equals("")){

                    // Assigning Id to the view
                    YouTubePlayerView youtube_view = (YouTubePlayerView)findViewById(
                            R.id.youtube_view);


                    // Initializing video player with developer key
                    youtube_view.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                            YouTubeInitializationResult youTubeInitializationResult) {

                        }

                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                            YouTubePlayer player, boolean wasRestored) {

                            // cueVideo() loads the video without starting playback
                            player.cueVideo(videoa);
                        }

                    });
                }



                // All five answer buttons follow one pattern: compare their own letter with kunci,
                // show the verdict, reveal the answer panel and hide the button strip.
                tombolA.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if("A".equals(kunci)){
                            tjawab.setText("Anda Benar");
                        }else{
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        // Hiding the strip allows only one answer per load of this screen.
                        ttombol.setVisibility(View.GONE);
                    }

                });
                tombolB.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if("B".equals(kunci)){
                            tjawab.setText("Anda Benar");
                        }else{
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }

                });

                tombolC.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if("C".equals(kunci)){
                            tjawab.setText("Anda Benar");
                        }else{
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }

                });

                tombolD.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if("D".equals(kunci)){
                            tjawab.setText("Anda Benar");
                        }else{
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }

                });

                tombolE.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if("E".equals(kunci)){
                            tjawab.setText("Anda Benar");
                        }else{
                            tjawab.setText("Masih Salah");
                        }
                        tjawaban.setVisibility(View.VISIBLE);
                        ttombol.setVisibility(View.GONE);
                    }

                });


                // The discussion button hides both the verdict panel and the answer buttons,
                // leaving only the video card visible.
                tbahas.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        tjawaban.setVisibility(View.GONE);
                        ttombol.setVisibility(View.GONE);
                        kvideo.setVisibility(View.VISIBLE);
                    }

                });

            } catch (JSONException e) {
                // A malformed or incomplete reply opens Koneksigagal and closes this question
                // screen.
                Intent intent = new Intent(Bimbelvideo.this, Koneksigagal.class);
                startActivity(intent);
                finish();
            }



        }
    }
}
