/*
 * Answers ten TPA questions, waiting out the loading dialog before each one and checking the shown
 * number and the running score. Rounds 3, 6 and 9 press B and the other rounds press the key, so 7
 * of 10 are right. It then expects a score toast, a finishing screen and one hasiltes row holding
 * phone, type, score and name.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

// Nothing in the app starts Tessiswasoal; the test gives the extras a caller would.
public class TessiswasoalTest extends AppTestBase {

    /**
     * Runs idle until the latest dialog closes or five seconds pass, so a question that never
     * loads fails on the asserts below instead of hanging.
     */
    private static void awaitQuestion() {
        long end = System.currentTimeMillis() + 5000;
        while (ShadowDialog.getLatestDialog().isShowing() && System.currentTimeMillis() < end) {
            idle();
        }
    }

    @Test
    public void tenAnswersCountAndUploadTheScore() {
        login("081200000004", "siswa1");
        Tessiswasoal screen = start(Tessiswasoal.class, new Intent().putExtra("jenis", "TPA").putExtra("jumlah", "3"));
        int right = 0;
        for (int i = 1; i <= 10; i++) {
            awaitQuestion();
            assertEquals(String.valueOf(i), text(screen, R.id.bnomor));
            assertEquals(String.valueOf(right), text(screen, R.id.bbenar));
            String kunci = "B"; // no TPA question's key is B
            if (i % 3 != 0) {
                // nomoracak is used as a 1-based index into soaltes, hence the minus one.
                kunci = backend.rows("soaltes").get(Integer.parseInt(screen.nomoracak) - 1).get("kunci");
                right++;
            }
            int[] buttons = {R.id.tombolA, R.id.tombolB, R.id.tombolC, R.id.tombolD, R.id.tombolE};
            screen.findViewById(buttons["ABCDE".indexOf(kunci)]).performClick();
        }
        idle();
        assertEquals("Selesai, Nilai 7", toast());
        assertTrue(screen.isFinishing());
        Map<String, String> row = backend.rows("hasiltes").get(0);
        assertEquals("081200000004", row.get("hp"));
        assertEquals("TPA", row.get("jenis"));
        assertEquals("7", row.get("nilai"));
        assertEquals("Dewi Anggraini", row.get("nama"));
    }
}
