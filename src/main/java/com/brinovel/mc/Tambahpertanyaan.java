/*
 * Lets a signed-in user post a question. The typed text is written as a Tanyadetil record under
 * one pre-generated key in the "tanya" database node. An image is then picked, shown, recompressed
 * and uploaded to storage, and its download URL is written into that record's "foto" child before
 * moving to Menuchat. When a rewarded video ad is loaded, the record is written only from the
 * onRewarded callback; otherwise it is written at once on the send tap. Both paths share the key,
 * the session fields and the timestamp set up in onCreate.
 */
package com.brinovel.mc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class Tambahpertanyaan extends AppCompatActivity implements RewardedVideoAdListener {

    public static final String Firebase_Server_URL = "https://tutoring-app.example/";
    UserSessionManager session;
    EditText etambahartikel;
    Button tkirimartikel;

    String urlfoto = "";

    /**
     * Profile values copied from the session in onCreate, which overwrites each default, with null
     * if the session map lacks that key.
     */
    String hppemilik = "", namabimbel="", hp = "", nama = "", email = "", jenis = "", kelas = "", alamat = "", idbase = "", foto = "", status = "1";
    DatabaseReference drt, drp;
    Firebase firebase;
    /**
     * artikel holds the filtered question text between the tap and the reward callback; IDGrup is
     * the single database key that every write in this activity targets.
     */
    String artikel = "", IDGrup = "";
    /**
     * Question type sent with every record; this class never changes it.
     */
    String jenistanya="biasa";
    FirebaseStorage storage;
    StorageReference storageReference;
    ImageView ifotobarang;
    private Uri filePath;
    /**
     * Request code that lets onActivityResult tell the picker's result apart from any other
     * result.
     */
    private final int PICK_IMAGE_REQUEST = 71;
    private static final String APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Always 0 here; passed as the last Tanyadetil argument.
     */
    Integer hitungmundur=0;
    /**
     * Timestamp text fixed once in onCreate, so a question records when the screen opened, not
     * when it was sent.
     */
    String tanggalsekarang="";

    private RewardedVideoAd rewardedVideoAd;
    Integer jumlahpoin=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tambahpertanyaan);

        // Get the current date and time
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy, dd MMM kk:mm:ss");
        Date date = new Date();
        // The pattern uses kk, the 1–24 hour, so a post just after midnight reads 24:05:00 rather
        // than 00:05:00, and the month text follows the device locale.
        tanggalsekarang=dtf.format(date);

        Firebase.setAndroidContext(this);
        firebase = new Firebase(Firebase_Server_URL);
        drt = FirebaseDatabase.getInstance().getReference("tanya");
        // push() only generates a unique, time-ordered key locally; nothing is stored until
        // setValue, and the same key is reused by the record write and the later foto update.
        IDGrup = drt.push().getKey();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        // Iklan
        MobileAds.initialize(this, APP_ID);

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Loading starts here so an ad may be ready by the time the user taps send; the listener
        // callbacks below receive its events.
        loadRewardedVideoAd();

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

        etambahartikel = findViewById(R.id.etambahartikel);
        tkirimartikel = findViewById(R.id.tkirimartikel);
        ifotobarang=findViewById(R.id.ifotobarang);
        tkirimartikel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes each & that does not begin an entity-like token, e.g. "A & B" becomes "A
                // B" while "&amp;" is kept.
                artikel = etambahartikel.getText().toString().replaceAll("&(?!#?[a-z0-9]+;)", "");
                // Empty text does nothing: no record, no ad and no picker.
                if (!artikel.equals("") && !artikel.isEmpty()) {
                    // With an ad ready, the write is deferred to onRewarded, so closing the ad
                    // before earning the reward posts nothing.
                    if (rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();
                    } else {
                        Tanyadetil tanyadetil = new Tanyadetil(IDGrup, hp, tanggalsekarang, nama, artikel, "", email, 0, idbase, "1", jenistanya, kelas, foto,hitungmundur);
                        // setValue replaces the whole node at IDGrup; uploadImage fills in its
                        // foto child later.
                        drt.child(IDGrup).setValue(tanyadetil);
                        etambahartikel.setText("");
                        // The picker opens only after the write, so a question stays in the
                        // database with no uploaded photo if the picker is cancelled.
                        chooseImage();
                    }
                }
            }
        });

    }

    private void chooseImage() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with a content Uri continues; a cancel leaves the activity open
        // on the emptied form.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            try {
                // The bitmap is shown in ifotobarang, which uploadImage reads back as its source,
                // so it must be set before the upload call.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                ifotobarang.setImageBitmap(bitmap);
                uploadImage();
            } catch (IOException e){
                e.printStackTrace();
                Toast.makeText(Tambahpertanyaan.this, "Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void uploadImage() {

        if(filePath != null) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Uploading...");
            progressDialog.show();

            // A random UUID name means repeated uploads never overwrite each other under images/.
            String namafile = UUID.randomUUID().toString();

            StorageReference ref = storageReference.child("images/" + namafile);

            ifotobarang.setDrawingCacheEnabled(true);
            ifotobarang.buildDrawingCache();
            // The cast holds because setImageBitmap just put a BitmapDrawable into the view.
            Bitmap bitmap = ((BitmapDrawable) ifotobarang.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG quality 20 of 100 trades detail for a much smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
            byte[] imageInByte = baos.toByteArray();

            ref.putBytes(imageInByte)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            progressDialog.dismiss();
                            Toast.makeText(Tambahpertanyaan.this, "Uploaded", Toast.LENGTH_SHORT).show();
                            // The download URL from the metadata is stored in the record, after
                            // which the activity moves to Menuchat and closes.
                            Uri downloadUrl = taskSnapshot.getMetadata().getDownloadUrl();
                            urlfoto = downloadUrl.toString();

                            drt.child(IDGrup).child("foto").setValue(urlfoto);

                            Intent intent = new Intent(Tambahpertanyaan.this, Menuchat.class);
                            startActivity(intent);
                            finish();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // On failure the dialog closes and the user stays here; the question
                            // record already written gets no uploaded URL.
                            progressDialog.dismiss();
                            Toast.makeText(Tambahpertanyaan.this, "Failed "+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // Percentage from bytes sent, e.g. 51200 of 204800 bytes gives 25.0,
                            // shown as "Uploaded 25%".
                            double progress = (100.0*taskSnapshot.getBytesTransferred()/taskSnapshot
                                    .getTotalByteCount());
                            progressDialog.setMessage("Uploaded "+(int)progress+"%");

                        }
                    });
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to Menuchat and closes this screen instead of returning to the previous
        // activity in the stack.
        Intent balik = new Intent(Tambahpertanyaan.this, Menuchat.class);
        startActivity(balik);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the ad with the activity ties its playback to the screen's
        // lifecycle.
        rewardedVideoAd.pause(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(this);
    }

    private void loadRewardedVideoAd() {
        // Skips a new request while an ad is already loaded.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(AD_UNIT_ID,
                    new AdRequest.Builder().build());
        }
    }

    private void showRewardedVideo() {
        if(rewardedVideoAd.isLoaded()){
            rewardedVideoAd.show();
        }
    }

    public void onRewardedVideoCompleted() {
       
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Called when the viewer earns the reward; repeats the no-ad branch of the send button,
        // using the artikel saved at tap time.
        Tanyadetil tanyadetil = new Tanyadetil(IDGrup, hp, tanggalsekarang, nama, artikel, "", email, 0, idbase, "1", jenistanya, kelas, foto,hitungmundur);
        drt.child(IDGrup).setValue(tanyadetil);
        etambahartikel.setText("");
        chooseImage();

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }
}
