/*
 * Checks the quiz contest screen against the Realtime Database, which keeps players under
 * userlomba and questions under soallomba/<class>/<id>. Each test seeds records with set, logs in
 * as a student and taps Lomba's views, then drains work with idle and reads values back with read.
 * The rules covered are these: a new player starts with 20 points, writing a question adds 10, and
 * opening a question costs 1. A right answer adds 1 to the score. A report lowers the question's
 * rating by 1, and a question reported down to 0 takes 10 from its maker's score. rowView and read
 * are also used by other test classes.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

public class LombaTest extends AppTestBase {

    /**
     * Paths of the two players' records, extended with "/poin" or "/nilai" for reads.
     */
    private static final String DEWI = "userlomba/dewianggraini@mailexample", EKO = "userlomba/ekoprasetyo@mailexample";

    @Test
    public void newPlayerGets20PointsMakesAnswersReportsAndIsRanked() {
        set(EKO, new Userdetil("ekoprasetyo@mailexample", "Eko Prasetyo", "8", 3, 0));
        // Dewi has no record yet, so opening Lomba creates one with 20 points. Eko's preset record
        // gives the ranking a second row.
        login("081200000004", "siswa1");
        Lomba lomba = start(Lomba.class);
        assertEquals("Aturan Lomba", text(lomba, R.id.bjudul));
        assertEquals(20L, read(DEWI + "/poin"));

        // The add-question button switches the page to the question form.
        lomba.findViewById(R.id.fabtambahsoal).performClick();
        assertEquals("Buat Soal", text(lomba, R.id.bjudul));
        ((EditText) lomba.findViewById(R.id.esoal)).setText("2 + 2 = ?");
        ((EditText) lomba.findViewById(R.id.epila)).setText("3");
        ((EditText) lomba.findViewById(R.id.epilb)).setText("5");
        ((EditText) lomba.findViewById(R.id.epilc)).setText("4");
        // tkc marks option C as the key; its text "4" is the right answer to "2 + 2 = ?".
        lomba.findViewById(R.id.tkc).performClick();
        lomba.findViewById(R.id.tkirim).performClick();
        idle();
        // The question is stored under soallomba/7, Dewi's class, with a generated key, so the one
        // child found is taken.
        Map<?, ?> soal = (Map<?, ?>) ((Map<?, ?>) read("soallomba/7")).values().iterator().next();
        assertEquals("1", soal.get("nomorsoal"));
        assertEquals(5L, soal.get("rating"));
        assertEquals("C", soal.get("kunci"));
        // Writing the question raises the points from 20 to 30 and returns to the rules page. The
        // question is numbered 1 and starts at rating 5.
        assertEquals(30L, read(DEWI + "/poin"));
        assertEquals("Aturan Lomba", text(lomba, R.id.bjudul));

        // Opening class 7 shows its only question, costs one point (30 → 29) and hides option D,
        // which was left empty.
        lomba.findViewById(R.id.t7).performClick();
        idle();
        assertEquals("2 + 2 = ?", text(lomba, R.id.bsoal));
        assertEquals(View.GONE, lomba.findViewById(R.id.td).getVisibility());
        assertEquals(29L, read(DEWI + "/poin"));
        // C is right, so the score becomes 1 on screen and in the database. The points go from 29
        // to 28.
        lomba.findViewById(R.id.tc).performClick();
        assertEquals("1", text(lomba, R.id.bnilai));
        idle();
        assertEquals(1L, read(DEWI + "/nilai"));
        assertEquals(28L, read(DEWI + "/poin"));

        // Reporting drops the question's rating from 5 to 4 and the points from 28 to 27.
        lomba.findViewById(R.id.ttidakvalid).performClick();
        assertEquals("27", text(lomba, R.id.bpoin));
        assertEquals(4L, read("soallomba/7/" + soal.get("id") + "/rating"));

        ((BottomNavigationView) lomba.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_aturan);
        idle();
        RecyclerView list = lomba.findViewById(R.id.recyclerView);
        // Each row reads as name, "Kelas" plus class, then score. Eko (score 0) is expected before
        // Dewi (score 1).
        assertEquals("Eko Prasetyo Kelas 8 0", row(list, 0));
        assertEquals("Dewi Anggraini Kelas 7 1", row(list, 1));
    }

    @Test
    public void playerWithoutPointsMustMakeAQuestionFirst() {
        set(DEWI, new Userdetil("dewianggraini@mailexample", "Dewi Anggraini", "7", 0, 2));
        // Dewi has 0 points and score 2, so opening Lomba goes straight to the question form and
        // shows her score.
        login("081200000004", "siswa1");
        Lomba lomba = start(Lomba.class);
        assertEquals("Buat Soal", text(lomba, R.id.bjudul));
        assertEquals("2", text(lomba, R.id.bnilai));
    }

    @Test
    public void wrongAnswerScoresNothingAndAQuestionReportedToRating0Costs10FromItsMaker() {
        set(DEWI, new Userdetil("dewianggraini@mailexample", "Dewi Anggraini", "7", 5, 3));
        set(EKO, new Userdetil("ekoprasetyo@mailexample", "Eko Prasetyo", "8", 0, 10));
        set("soallomba/7/q1", new Soaldetil("q1", "1", "ekoprasetyo@mailexample", "Eko", "7", "Ibu kota?", "", "Jakarta", "Bandung", "Medan", "", "", "A", 1));
        // Dewi starts with 5 points and score 3. In class 7, q1 has key A and rating 1, and its
        // maker Eko has score 10.
        login("081200000004", "siswa1");
        Lomba lomba = start(Lomba.class);
        lomba.findViewById(R.id.t7).performClick();
        idle();
        // B is wrong, so the score stays at 3.
        lomba.findViewById(R.id.tb).performClick();
        idle();
        assertEquals(3L, read(DEWI + "/nilai"));

        set("soallomba/7/q2", new Soaldetil("q2", "2", "x", "X", "7", "1 + 1 = ?", "", "2", "3", "4", "", "", "A", 5));
        // Reporting q1 takes its rating from 1 to 0, which removes 10 from Eko's score (10 → 0).
        lomba.findViewById(R.id.ttidakvalid).performClick();
        idle();
        assertEquals(0L, read("soallomba/7/q1/rating"));
        assertEquals(0L, read(EKO + "/nilai"));
    }

    @Test
    public void aTapScoresOnceAndOnlyForTheQuestionShownAndAClassWithoutRatedQuestionsStops() {
        set(DEWI, new Userdetil("dewianggraini@mailexample", "Dewi Anggraini", "7", 5, 0));
        set("soallomba/7/q1", new Soaldetil("q1", "1", "x", "X", "7", "Ibu kota?", "", "Jakarta", "Bandung", "Medan", "", "", "A", 5));
        set("soallomba/8/q2", new Soaldetil("q2", "1", "x", "X", "8", "1 + 1 = ?", "", "2", "3", "4", "", "", "A", 0));
        // Class 7 has q1, rated 5 with key A. Class 8 has only q2, rated 0.
        login("081200000004", "siswa1");
        Lomba lomba = start(Lomba.class);
        lomba.findViewById(R.id.t7).performClick();
        idle();
        // Two taps on A before idle still add only 1 to the score (0 → 1).
        lomba.findViewById(R.id.ta).performClick();
        lomba.findViewById(R.id.ta).performClick();
        idle();
        assertEquals(1L, read(DEWI + "/nilai"));

        // class 8 has only a question rated 0: nothing to show, and no query after query
        ((BottomNavigationView) lomba.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        lomba.findViewById(R.id.t8).performClick();
        // Runs at most 20 main-looper tasks. If the screen issued a new query after each empty
        // result, the looper would not go idle within that bound.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 20 && !main.isIdle(); i++) {
            main.runOneTask();
        }
        // Recorded before the cleanup below, because that cleanup would itself stop any endless
        // queries.
        boolean stopped = main.isIdle();
        set("soallomba/8", null); // ends the queries if they go on, so the test can end
        assertTrue(stopped);
        // With no question shown, tapping A must leave the score at 1.
        lomba.findViewById(R.id.ta).performClick();
        idle();
        assertEquals(1L, read(DEWI + "/nilai"));
    }

    private static void set(String path, Object value) {
        // Writes the value at the path; a null value removes that node, which is how soallomba/8
        // is cleared.
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }

    /**
     * Reads a path once. A single-value listener stores the snapshot's value in a one-element
     * array, which the anonymous class can write to, and idle lets the callback run before the
     * return. The result stays null for an empty path or a cancelled read. getValue(Object.class)
     * yields Long for whole numbers and Map for child nodes, hence 20L and the Map casts.
     */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    // The texts of a ranking row, laid out as the RecyclerView does
    private static String row(RecyclerView list, int position) {
        View v = rowView(list, position);
        // Joins name, class label and score with single spaces, for example "Eko Prasetyo Kelas 8
        // 0".
        return ((TextView) v.findViewById(R.id.bnamasiswa)).getText() + " " + ((TextView) v.findViewById(R.id.bmapel)).getText()
                + " " + ((TextView) v.findViewById(R.id.bnilai)).getText();
    }

    /**
     * Measures and lays out the list at a fixed 480 by 4000, so that the RecyclerView creates
     * holders for its positions. Without a layout, findViewHolderForAdapterPosition finds no
     * holder.
     */
    static View rowView(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
