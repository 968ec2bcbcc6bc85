/*
 * Runs a quiz game on the Firebase Realtime Database: a player spends points to answer random
 * questions that other players wrote for a class, and earns points by writing questions. onCreate
 * loads the session profile, normalizes the class code and calls Cekuser. Cekuser reads or creates
 * the player's record under the userlomba root, then opens either the rules screen (Aturan) or the
 * question editor (Buatsoal). Aturan, Buatsoal, Soal and Daftarnilai each switch which of the four
 * panels is visible and re-attach the bottom navigation listener. The fields poinjalan, nilaijalan
 * and kelas hold the running state that these methods share, and each change to points or score is
 * written back to the player's record as it happens.
 */
package com.brinovel.mc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.Firebase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Questions are stored at soallomba/<kelas>/<push key> and players at userlomba/<email without
 * dots>. Every path built below follows that shape.
 */
public class Lomba extends AppCompatActivity {
    /**
     * Both references are fetched once in onCreate, and every query and write in this class goes
     * through one of them.
     */
    DatabaseReference druser, drsoal;
    Firebase firebase;
    public static final String Firebase_Server_URL = "https://lomba-db.example/";
    /**
     * Root names for the players tree and the questions tree.
     */
    public static final String USER = "userlomba", SOAL = "soallomba";
    RecyclerView.Adapter adapteruser;
    UserSessionManager session;
    LinearLayout kdaftar;
    /**
     * Backing list for the leaderboard adapter. Daftarnilai empties and refills it on each visit.
     */
    List<Userdetil> listuser = new ArrayList<>();
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    FloatingActionButton fabtambahsoal;
    TextView bkunci, bjudul, bkelas, bsoal, bnilai, bpoin;
    ScrollView kbuatsoal, ksoal, katuran;
    /**
     * tka to tke pick the answer key while writing. ta to te are the answers while playing.
     * ttidakvalid reports the shown question. t1 to t122 choose the class to play.
     */
    Button tka, tkb, tkc, tkd, tke, tkirim, ttidakvalid, ta, tb, tc, td, te, t1, t2, t3, t4, t5, t6, t7, t8, t9, t101, t102, t111, t112, t121, t122;
    EditText esoal, epila, epilb, epilc, epild, epile;
    /**
     * Profile values copied from the session in onCreate. email is stored with its dots removed
     * because it doubles as the player's database key.
     */
    String hppemilik = "", namabimbel = "", hp = "", nama = "", email = "", jenis = "",
            kelas = "", alamat = "", idbase = "", foto = "", status = "1";
    /**
     * poinjalan and nilaijalan mirror the player's poin and nilai and are reloaded by Cekuser.
     * ratingjalan is the shown question's rating after one report, ready to be written if the
     * player reports it.
     */
    Integer poinjalan = 0, nilaijalan = 0, ratingjalan = 0;
    /**
     * kuncifinal is the answer key for the next question written. It starts at "A" and is not
     * reset after sending, so the next question keeps the last pick. idsoaljalan and
     * emailpembuatjalan identify the question on screen and its author, which the report button
     * needs.
     */
    String kuncifinal = "A", nomorsoaljalan = "1", pointeks = "0", nilaiteks = "0", kelasteks = "", idsoaljalan = "", emailpembuatjalan = "";
    /**
     * Handles only two item ids: navigation_home opens the rules and navigation_aturan opens the
     * leaderboard. Returning true lets the bar mark the tapped item; any other id returns false
     * and leaves the selection as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    Aturan();
                    return true;
                case R.id.navigation_aturan:
                    Daftarnilai();
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lomba);
        // The legacy client needs the Android context set before a Firebase instance is built, so
        // these two lines must stay in this order.
        Firebase.setAndroidContext(this);
        firebase = new Firebase(Firebase_Server_URL);

        druser = FirebaseDatabase.getInstance().getReference(USER);
        drsoal = FirebaseDatabase.getInstance().getReference(SOAL);
        session = new UserSessionManager(getApplicationContext());
        // kelas may come back empty from the session, and the block below turns that into umum.
        HashMap<String, String> user = session.getUserDetails();
        hppemilik = user.get("hppemilik");
        namabimbel = user.get("namabimbel");
        hp = user.get("hp");
        nama = user.get("nama");
        email = user.get("email");
        // Firebase keys may not contain '.', and the email is the player's key under userlomba, so
        // the dots are dropped. The same dot-free value is written into the email field and
        // matched by Cekuser.
        email = email.replace(".", "");
        jenis = user.get("jenis");
        kelas = user.get("kelas");
        alamat = user.get("alamat");
        idbase = user.get("idbase");
        foto = user.get("foto");
        status = user.get("status");

        // kelasteks is built from the raw value, so class 10 is labelled "Kelas 10" even though
        // its key becomes "101" below.
        if (kelas.equals("")) {
            kelas = "umum";
            kelasteks = "Kategori Umum";
        } else {
            kelasteks = "Kelas " + kelas;
        }
        // Classes 10 to 12 map to their first stream code. For example, "11" becomes "111", the
        // same code the t111 button in Aturan sets.
        if (kelas.equals("10")) {
            kelas = "101";
        }
        if (kelas.equals("11")) {
            kelas = "111";
        }
        if (kelas.equals("12")) {
            kelas = "121";
        }
        // Any code outside the fifteen accepted keys, such as "13", falls back to umum. After this
        // block, later reads and writes use one of these keys or umum.
        if (!kelas.equals("1") &&
                !kelas.equals("2") &&
                !kelas.equals("3") &&
                !kelas.equals("4") &&
                !kelas.equals("5") &&
                !kelas.equals("6") &&
                !kelas.equals("7") &&
                !kelas.equals("8") &&
                !kelas.equals("9") &&
                !kelas.equals("101") &&
                !kelas.equals("102") &&
                !kelas.equals("111") &&
                !kelas.equals("112") &&
                !kelas.equals("121") &&
                !kelas.equals("122")) {
            kelas = "umum";
        }

        esoal = (EditText) findViewById(R.id.esoal);
        epila = (EditText) findViewById(R.id.epila);
        epilb = (EditText) findViewById(R.id.epilb);
        epilc = (EditText) findViewById(R.id.epilc);
        epild = (EditText) findViewById(R.id.epild);
        epile = (EditText) findViewById(R.id.epile);
        tka = (Button) findViewById(R.id.tka);
        tkb = (Button) findViewById(R.id.tkb);
        tkc = (Button) findViewById(R.id.tkc);
        tkd = (Button) findViewById(R.id.tkd);
        tke = (Button) findViewById(R.id.tke);
        bkunci = (TextView) findViewById(R.id.bkunci);
        tkirim = (Button) findViewById(R.id.tkirim);
        ttidakvalid = (Button) findViewById(R.id.ttidakvalid);
        kbuatsoal = (ScrollView) findViewById(R.id.kbuatsoal);
        // All four panels start hidden, and the outcome of Cekuser decides which one appears
        // first.
        kbuatsoal.setVisibility(View.GONE);
        ksoal = (ScrollView) findViewById(R.id.ksoal);
        ksoal.setVisibility(View.GONE);
        katuran = (ScrollView) findViewById(R.id.katuran);
        katuran.setVisibility(View.GONE);
        bsoal = (TextView) findViewById(R.id.bsoal);
        ta = (Button) findViewById(R.id.ta);
        tb = (Button) findViewById(R.id.tb);
        tc = (Button) findViewById(R.id.tc);
        td = (Button) findViewById(R.id.td);
        te = (Button) findViewById(R.id.te);
        bkelas = (TextView) findViewById(R.id.bkelas);
        bnilai = (TextView) findViewById(R.id.bnilai);
        bpoin = (TextView) findViewById(R.id.bpoin);
        bjudul = (TextView) findViewById(R.id.bjudul);
        kdaftar = (LinearLayout) findViewById(R.id.kdaftar);
        t1 = (Button) findViewById(R.id.t1);
        t2 = (Button) findViewById(R.id.t2);
        t3 = (Button) findViewById(R.id.t3);
        t4 = (Button) findViewById(R.id.t4);
        t5 = (Button) findViewById(R.id.t5);
        t6 = (Button) findViewById(R.id.t6);
        t7 = (Button) findViewById(R.id.t7);
        t8 = (Button) findViewById(R.id.t8);
        t9 = (Button) findViewById(R.id.t9);
        t101 = (Button) findViewById(R.id.t101);
        t102 = (Button) findViewById(R.id.t102);
        t111 = (Button) findViewById(R.id.t111);
        t112 = (Button) findViewById(R.id.t112);
        t121 = (Button) findViewById(R.id.t121);
        t122 = (Button) findViewById(R.id.t122);
        fabtambahsoal = (FloatingActionButton) findViewById(R.id.fabtambahsoal);
        // The button starts hidden. When clicked, it opens the question editor.
        fabtambahsoal.setVisibility(View.GONE);
        fabtambahsoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Buatsoal();
            }
        });
        bkelas.setText(kelasteks);
        // Must run last, because its callback calls Aturan or Buatsoal, and those use the views
        // found above.
        Cekuser();
    }

    /**
     * Reads the player's record once, matched on the email field and capped at one child, then
     * routes by points. Any points above 0 open the rules and class picker; 0 or less sends the
     * player to write a question first. A player without a record gets one keyed by email, built
     * with the values 20 and 0, and goes to the rules. Buatsoal calls this again after each
     * question is sent, to refresh the counters.
     */
    public void Cekuser() {
        druser.orderByChild("email").equalTo(email)
                .limitToLast(1)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            // perulangan menemukan data
                            for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                                Userdetil userdetil = userSnapshot.getValue(Userdetil.class);
                                poinjalan = userdetil.getPoin();
                                nilaijalan = userdetil.getNilai();
                                pointeks = String.valueOf(poinjalan);
                                bpoin.setText(pointeks);
                                nilaiteks = String.valueOf(nilaijalan);
                                bnilai.setText(nilaiteks);
                                // For example, poin 3 opens Aturan, while poin 0 opens Buatsoal,
                                // where sending a question adds 10.
                                if (poinjalan > 0) {
                                    Aturan();
                                } else {
                                    Buatsoal();
                                }
                            }
                        } else {
                            // The record is written under the dot-free email. poinjalan takes the
                            // value getPoin reports, and the poin and nilai labels are not updated
                            // on this path.
                            Userdetil userdetil = new Userdetil(email, nama, kelas, 20, 0);
                            druser.child(email).setValue(userdetil);
                            poinjalan = userdetil.getPoin();
                            Aturan();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // A failed read leaves the game. CLEAR_TOP removes activities above an
                        // existing Koneksigagal in the task, and finish closes this screen.
                        Intent intent = new Intent(getApplicationContext(), Koneksigagal.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Shows the question editor and wires its buttons. setOnClickListener replaces any earlier
     * listener, so calling this repeatedly does not stack handlers. The bar's first item, the one
     * that leads to Aturan, is marked checked.
     */
    public void Buatsoal() {
        BottomNavigationView navBottom = (BottomNavigationView) findViewById(R.id.navigation);
        navBottom.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navBottom.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setChecked(true);

        bjudul.setText("Buat Soal");
        kbuatsoal.setVisibility(View.VISIBLE);
        ksoal.setVisibility(View.GONE);
        kdaftar.setVisibility(View.GONE);
        katuran.setVisibility(View.GONE);
        // Each key button only stores its letter and echoes it in bkunci. Nothing is written until
        // tkirim is tapped.
        tka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kuncifinal = "A";
                bkunci.setText(kuncifinal);
            }
        });
        tkb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kuncifinal = "B";
                bkunci.setText(kuncifinal);
            }
        });
        tkc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kuncifinal = "C";
                bkunci.setText(kuncifinal);
            }
        });
        tkd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kuncifinal = "D";
                bkunci.setText(kuncifinal);
            }
        });
        tke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kuncifinal = "E";
                bkunci.setText(kuncifinal);
            }
        });
        tkirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The texts are read at tap time and held as finals so the asynchronous callback
                // below can use them.
                final String soalfinal = esoal.getText().toString().trim();
                final String apila = epila.getText().toString().trim();
                final String apilb = epilb.getText().toString().trim();
                final String apilc = epilc.getText().toString().trim();
                final String apild = epild.getText().toString().trim();
                final String apile = epile.getText().toString().trim();
                // Counts the questions already stored for the current kelas. This is the class
                // last chosen in Aturan, which is not necessarily the player's own.
                drsoal.child(kelas).orderByChild("kelas").equalTo(kelas)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Numbers run from 1 upward within each class. With 3 questions
                                // stored, the new one gets "4". Soal later draws a random number
                                // from 1 to the count and looks it up by this field.
                                Long totalsoal = dataSnapshot.getChildrenCount() + 1;
                                String nomorsoal = String.valueOf(totalsoal);
                                // push() on the root is used only to get a unique key. The
                                // question is stored under the class node with that key, and the
                                // key is also saved inside as id so a report can find the node
                                // again.
                                String id = drsoal.push().getKey();
                                // The last argument is 5. Soal reads the rating field, shows only
                                // questions rated above 0, and each report lowers that rating by
                                // one.
                                Soaldetil s = new Soaldetil(id, nomorsoal, email, nama, kelas, soalfinal, "profil.png",
                                        apila, apilb, apilc, apild, apile, kuncifinal, 5);
                                drsoal.child(kelas).child(id).setValue(s);
                                // Writing a question earns 10 points. For example, a player at 0
                                // goes to 10, enough for up to ten viewed questions.
                                poinjalan = poinjalan + 10;
                                druser.child(email).child("poin").setValue(poinjalan);
                                esoal.setText("");
                                epila.setText("");
                                epilb.setText("");
                                epilc.setText("");
                                epild.setText("");
                                epile.setText("");
                                // Re-reads the record so the labels show the new totals, then
                                // routes the player again according to those points.
                                Cekuser();
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                // The entry fields are cleared only on success, so after this
                                // failure the question is still filled in and can be sent again.
                                Toast.makeText(Lomba.this, "Soal gagal dikirim, silakan coba lagi", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
    }

    /**
     * Shows one random question from the chosen class and charges a point for it. Each answer or
     * report calls Soal again while points remain, or Buatsoal once they are gone, so play
     * continues as a chain of these calls. The lookup uses nested single reads: first the whole
     * class, to count it and check that a rated question exists, then one question by its number.
     */
    public void Soal() {
        BottomNavigationView navBottom = (BottomNavigationView) findViewById(R.id.navigation);
        navBottom.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navBottom.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setChecked(true);

        bjudul.setText("Soal Teman");
        kbuatsoal.setVisibility(View.GONE);
        ksoal.setVisibility(View.VISIBLE);
        kdaftar.setVisibility(View.GONE);
        katuran.setVisibility(View.GONE);
        // A previous question may have hidden D or E because they were empty, so both buttons are
        // shown again before the next load.
        td.setVisibility(View.VISIBLE);
        te.setVisibility(View.VISIBLE);
        te = (Button) findViewById(R.id.te);
        // the previous question's answers count no more: a tap scores once, and only the question shown
        ta.setOnClickListener(null);
        tb.setOnClickListener(null);
        tc.setOnClickListener(null);
        td.setOnClickListener(null);
        te.setOnClickListener(null);
        ttidakvalid.setOnClickListener(null);
        // Same normalization as in onCreate. kelas from an Aturan button already passes it, but
        // kelasteks is rebuilt from the stored key, so after t101 the label reads "Kelas 101".
        if (kelas.equals("")) {
            kelas = "umum";
            kelasteks = "Kategori Umum";
        } else {
            kelasteks = "Kelas " + kelas;
        }
        if (kelas.equals("10")) {
            kelas = "101";
        }
        if (kelas.equals("11")) {
            kelas = "111";
        }
        if (kelas.equals("12")) {
            kelas = "121";
        }
        if (!kelas.equals("1") &&
                !kelas.equals("2") &&
                !kelas.equals("3") &&
                !kelas.equals("4") &&
                !kelas.equals("5") &&
                !kelas.equals("6") &&
                !kelas.equals("7") &&
                !kelas.equals("8") &&
                !kelas.equals("9") &&
                !kelas.equals("101") &&
                !kelas.equals("102") &&
                !kelas.equals("111") &&
                !kelas.equals("112") &&
                !kelas.equals("121") &&
                !kelas.equals("122")) {
            kelas = "umum";
        }
        bkelas.setText(kelasteks);
        // A report costs a second point on top of the one charged for viewing, so the button
        // appears only when both can be paid. With 2 points, viewing leaves 1 and a report leaves
        // 0. With 1 point, the button is hidden.
        if (poinjalan > 1) {
            ttidakvalid.setVisibility(View.VISIBLE);
        } else {
            ttidakvalid.setVisibility(View.GONE);
        }
        // With 0 or fewer points, nothing is loaded and the player is sent to write a question.
        if (poinjalan > 0) {
            drsoal.child(kelas).orderByChild("kelas").equalTo(kelas)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // only a question rated above 0 is shown: without one, as for an empty class
                            boolean adasoal = false;
                            for (DataSnapshot soalSnapshot : dataSnapshot.getChildren()) {
                                adasoal = adasoal || soalSnapshot.getValue(Soaldetil.class).rating > 0;
                            }
                            if (adasoal) {
                                // The count is taken only after a rated question was found, so
                                // jumlahsoal is at least 1 and nextInt never gets 0. With 4
                                // questions, nextInt(4) returns 0 to 3, giving nomorsoal 1 to 4.
                                int jumlahsoal = (int) dataSnapshot.getChildrenCount();
                                Random rand = new Random();
                                int nomorsoal = rand.nextInt(jumlahsoal) + 1;
                                nomorsoaljalan = String.valueOf(nomorsoal);
                                // Looks up the drawn number within the class, and limitToLast
                                // keeps one match if several share it. If no question has the
                                // number, nothing is loaded and no point is charged.
                                drsoal.child(kelas).orderByChild("nomorsoal").equalTo(nomorsoaljalan)
                                        .limitToLast(1)
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                if (dataSnapshot.exists()) {
                                                    // perulangan menemukan data
                                                    for (DataSnapshot soalSnapshot : dataSnapshot.getChildren()) {
                                                        Soaldetil soaldetil = soalSnapshot.getValue(Soaldetil.class);
                                                        // A question rated 0 or less is skipped by starting
                                                        // Soal over, which draws a new number.
                                                        if (soaldetil.rating > 0) {
                                                            // Looks the views up again by the same ids used in
                                                            // onCreate and writes the question and its options
                                                            // into them.
                                                            bsoal = (TextView) findViewById(R.id.bsoal);
                                                            ta = (Button) findViewById(R.id.ta);
                                                            tb = (Button) findViewById(R.id.tb);
                                                            tc = (Button) findViewById(R.id.tc);
                                                            td = (Button) findViewById(R.id.td);
                                                            te = (Button) findViewById(R.id.te);
                                                            bsoal.setText(soaldetil.soal);
                                                            ta.setText("A. " + soaldetil.pila);
                                                            tb.setText("B. " + soaldetil.pilb);
                                                            tc.setText("C. " + soaldetil.pilc);
                                                            td.setText("D. " + soaldetil.pild);
                                                            te.setText("E. " + soaldetil.pile);
                                                            // An option saved as empty text hides its button, so
                                                            // a question with three choices shows only A to C.
                                                            if (soaldetil.pild.equals("")) {
                                                                td.setVisibility(View.GONE);
                                                            }
                                                            if (soaldetil.pile.equals("")) {
                                                                te.setVisibility(View.GONE);
                                                            }
                                                            // Holds the rating after one report, so 5 becomes 4.
                                                            // It is written only if ttidakvalid is tapped.
                                                            ratingjalan = soaldetil.rating;
                                                            ratingjalan = ratingjalan - 1;
                                                            emailpembuatjalan = soaldetil.emailpembuat;
                                                            idsoaljalan = soaldetil.id;
                                                            // Viewing costs one point, written to the database
                                                            // right away. bpoin shows the new value only after
                                                            // the player answers or reports.
                                                            poinjalan = poinjalan - 1;
                                                            druser.child(email).child("poin").setValue(poinjalan);
                                                            ta.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // Updates the label to the point already charged at
                                                                    // load time. For example, a label showing 5 now
                                                                    // shows 4.
                                                                    pointeks = String.valueOf(poinjalan);
                                                                    bpoin.setText(pointeks);
                                                                    // A right answer adds 1 to nilai and writes it. A
                                                                    // wrong one leaves the score alone but still moves
                                                                    // on to the next step.
                                                                    if (soaldetil.kunci.equals("A")) {
                                                                        nilaijalan = nilaijalan + 1;
                                                                        druser.child(email).child("nilai").setValue(nilaijalan);
                                                                        nilaiteks = String.valueOf(nilaijalan);
                                                                        bnilai.setText(nilaiteks);
                                                                    }
                                                                    // At 0 points, the next step is the editor, so the
                                                                    // player has to write a question before playing on.
                                                                    if (poinjalan > 0) {
                                                                        Soal();
                                                                    } else {
                                                                        Buatsoal();
                                                                    }
                                                                }
                                                            });
                                                            tb.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    pointeks = String.valueOf(poinjalan);
                                                                    bpoin.setText(pointeks);
                                                                    // Same flow as option A, scored against the key "B".
                                                                    if (soaldetil.kunci.equals("B")) {
                                                                        nilaijalan = nilaijalan + 1;
                                                                        druser.child(email).child("nilai").setValue(nilaijalan);
                                                                        nilaiteks = String.valueOf(nilaijalan);
                                                                        bnilai.setText(nilaiteks);
                                                                    }
                                                                    if (poinjalan > 0) {
                                                                        Soal();
                                                                    } else {
                                                                        Buatsoal();
                                                                    }
                                                                }
                                                            });
                                                            tc.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    pointeks = String.valueOf(poinjalan);
                                                                    bpoin.setText(pointeks);
                                                                    // Same flow as option A, scored against the key "C".
                                                                    if (soaldetil.kunci.equals("C")) {
                                                                        nilaijalan = nilaijalan + 1;
                                                                        druser.child(email).child("nilai").setValue(nilaijalan);
                                                                        nilaiteks = String.valueOf(nilaijalan);
                                                                        bnilai.setText(nilaiteks);
                                                                    }
                                                                    if (poinjalan > 0) {
                                                                        Soal();
                                                                    } else {
                                                                        Buatsoal();
                                                                    }
                                                                }
                                                            });
                                                            td.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    pointeks = String.valueOf(poinjalan);
                                                                    bpoin.setText(pointeks);
                                                                    // Same flow as option A, scored against the key "D".
                                                                    // The button is hidden when this option is empty.
                                                                    if (soaldetil.kunci.equals("D")) {
                                                                        nilaijalan = nilaijalan + 1;
                                                                        druser.child(email).child("nilai").setValue(nilaijalan);
                                                                        nilaiteks = String.valueOf(nilaijalan);
                                                                        bnilai.setText(nilaiteks);
                                                                    }
                                                                    if (poinjalan > 0) {
                                                                        Soal();
                                                                    } else {
                                                                        Buatsoal();
                                                                    }
                                                                }
                                                            });
                                                            te.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    pointeks = String.valueOf(poinjalan);
                                                                    bpoin.setText(pointeks);
                                                                    // Same flow as option A, scored against the key "E".
                                                                    // The button is hidden when this option is empty.
                                                                    if (soaldetil.kunci.equals("E")) {
                                                                        nilaijalan = nilaijalan + 1;
                                                                        druser.child(email).child("nilai").setValue(nilaijalan);
                                                                        nilaiteks = String.valueOf(nilaijalan);
                                                                        bnilai.setText(nilaiteks);
                                                                    }
                                                                    if (poinjalan > 0) {
                                                                        Soal();
                                                                    } else {
                                                                        Buatsoal();
                                                                    }
                                                                }
                                                            });
                                                            ttidakvalid.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // A report takes a second point on top of the
                                                                    // viewing charge and writes it at once.
                                                                    poinjalan = poinjalan - 1;
                                                                    pointeks = String.valueOf(poinjalan);
                                                                    bpoin.setText(pointeks);
                                                                    druser.child(email).child("poin").setValue(poinjalan);
                                                                    // Stores the lowered rating on the question's node,
                                                                    // found by class and id. Once the rating reaches 0,
                                                                    // Soal no longer shows the question.
                                                                    drsoal.child(kelas).child(idsoaljalan).child("rating").setValue(ratingjalan);
                                                                    // The report that drops a rating below 1 also
                                                                    // penalizes the author. For example, a question at
                                                                    // rating 1 falls to 0 on this report, and its author
                                                                    // loses 10 score points.
                                                                    if (ratingjalan < 1) {
                                                                        // The author is found by the stored email field,
                                                                        // which is the same dot-free value used as their
                                                                        // key, so the penalty is written under that key.
                                                                        druser.orderByChild("email").equalTo(emailpembuatjalan)
                                                                                .limitToLast(1)
                                                                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                                                                    @Override
                                                                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                                                                        if (dataSnapshot.exists()) {
                                                                                            // perulangan menemukan data
                                                                                            for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                                                                                                Userdetil userdetil = userSnapshot.getValue(Userdetil.class);
                                                                                                Integer nilaisave = userdetil.getNilai();
                                                                                                // Reads the author's current nilai and subtracts 10,
                                                                                                // so 25 becomes 15. Nothing here stops it from going
                                                                                                // below 0.
                                                                                                nilaisave = nilaisave - 10;
                                                                                                druser.child(emailpembuatjalan).child("nilai").setValue(nilaisave);
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                                                                    }
                                                                                });
                                                                    }
                                                                    if (poinjalan > 0) {
                                                                        Soal();
                                                                    } else {
                                                                        Buatsoal();
                                                                    }
                                                                }
                                                            });

                                                        } else {
                                                            // Starting over also clears and re-attaches the
                                                            // answer listeners before the next question loads.
                                                            Soal();
                                                        }
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {

                                            }
                                        });
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });
        } else {
            Buatsoal();
        }
    }

    /**
     * Shows the 100 players with the highest nilai in the list panel, with the highest score at
     * the top.
     */
    public void Daftarnilai() {
        BottomNavigationView navBottom = (BottomNavigationView) findViewById(R.id.navigation);
        navBottom.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navBottom.getMenu();
        MenuItem menuItem = menu.getItem(1);
        menuItem.setChecked(true);

        kbuatsoal.setVisibility(View.GONE);
        ksoal.setVisibility(View.GONE);
        kdaftar.setVisibility(View.VISIBLE);
        katuran.setVisibility(View.GONE);
        bjudul.setText("Peserta 100 Besar");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The dialog is dismissed in both the data callback and the error callback, so it closes
        // whether the read succeeds or fails.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        progressDialog.show();
        // Replaces the manager set a few lines above. The query returns players in ascending
        // nilai, so a reversed layout stacked from the end puts the highest first. For example,
        // scores 3, 8 and 12 display as 12, 8, 3.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // limitToLast(100) on an ascending nilai order keeps the 100 largest scores.
        druser.orderByChild("nilai").limitToLast(100)
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Cleared first so that repeated visits do not add the same players twice.
                listuser.clear();

                //mendapatkan objek user
                for (DataSnapshot postSnapshot : snapshot.getChildren()) {
                    Userdetil userdetil = postSnapshot.getValue(Userdetil.class);
                    //menambah ke list
                    listuser.add(userdetil);
                }

                //membuat dan men-set adapter
                adapteruser = new AdapterUser(Lomba.this, listuser);
                recyclerView.setAdapter(adapteruser);
                //menutup progress dialog
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(DatabaseError firebaseError) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the rules panel and makes its class buttons start play in the chosen class.
     */
    public void Aturan() {
        BottomNavigationView navBottom = (BottomNavigationView) findViewById(R.id.navigation);
        navBottom.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Menu menu = navBottom.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setChecked(true);

        bjudul.setText("Aturan Lomba");
        kbuatsoal.setVisibility(View.GONE);
        ksoal.setVisibility(View.GONE);
        kdaftar.setVisibility(View.GONE);
        katuran.setVisibility(View.VISIBLE);
        // Each button sets kelas before calling Soal. This is the same field Buatsoal writes
        // under, so after playing class 7, a newly written question is stored in class 7.
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "1";
                Soal();
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "2";
                Soal();
            }
        });
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "3";
                Soal();
            }
        });
        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "4";
                Soal();
            }
        });
        t5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "5";
                Soal();
            }
        });
        t6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "6";
                Soal();
            }
        });
        t7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "7";
                Soal();
            }
        });
        t8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "8";
                Soal();
            }
        });
        t9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "9";
                Soal();
            }
        });
        // Classes 10 to 12 each have two codes, such as 101 and 102, matching the keys accepted in
        // onCreate.
        t101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "101";
                Soal();
            }
        });
        t102.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "102";
                Soal();
            }
        });
        t111.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "111";
                Soal();
            }
        });
        t112.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "112";
                Soal();
            }
        });
        t121.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "121";
                Soal();
            }
        });
        // No button sets umum; that key is reached only when the profile's class normalizes to it
        // in onCreate.
        t122.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kelas = "122";
                Soal();
            }
        });
    }
}
