/*
 * Checks the payment screen for a student. The "jenis" extra decides which panel shows: sesi with
 * a session count, or bulanan with months. Submitting records a row in the backend's "pembayaran"
 * table with the typed values and the owner phone from the session, then finishes. Choosing
 * registration under bulanan records the payment as "daftar" with the fixed description
 * "Pendaftaran".
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;

import java.util.Map;

// Nothing in the app starts Siswabayar: it gets the extras its onCreate reads
public class SiswabayarTest extends AppTestBase {

    /**
     * Logs in as admin so that the session supplies hppemilik, then starts the screen with a
     * student name, payment type and class.
     */
    private static Siswabayar open(String jenis) {
        login("081200000001", "admin1");
        return start(Siswabayar.class, new Intent().putExtra("namasiswa", "Eko Prasetyo")
                .putExtra("jenis", jenis).putExtra("kelas", "8"));
    }

    private static void set(Siswabayar s, int id, String value) {
        ((EditText) s.findViewById(id)).setText(value);
    }

    @Test
    public void sesiPaymentIsRecorded() {
        Siswabayar s = open("sesi");
        assertEquals(View.VISIBLE, s.findViewById(R.id.ksesi).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.kbulanan).getVisibility());
        set(s, R.id.bjumlahmasuk, "100000");
        set(s, R.id.bjumlahsesi, "2");
        set(s, R.id.buraianmasuk, "Bayar sesi");
        s.findViewById(R.id.bmasuk).performClick();
        idle();

        // Row 0 is the only payment. Amounts arrive as the strings typed in.
        Map<String, String> p = backend.rows("pembayaran").get(0);
        assertEquals("Eko Prasetyo", p.get("namasiswa"));
        assertEquals("sesi", p.get("jenis"));
        assertEquals("100000", p.get("jumlahmasuk"));
        assertEquals("2", p.get("jumlahsesi"));
        assertEquals("Bayar sesi", p.get("uraianmasuk"));
        assertEquals("081200000000", p.get("hppemilik"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void bulananShowsMonthsAndRegistrationIsRecordedAsDaftar() {
        Siswabayar s = open("bulanan");
        assertEquals(View.VISIBLE, s.findViewById(R.id.kbulanan).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ksesi).getVisibility());
        // The registration button hides the months panel.
        s.findViewById(R.id.bpendaftaran).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.kbulanan).getVisibility());
        set(s, R.id.bjumlahmasuk, "50000");
        s.findViewById(R.id.bmasuk).performClick();
        idle();

        Map<String, String> p = backend.rows("pembayaran").get(0);
        assertEquals("daftar", p.get("jenis"));
        // No description was typed, so "Pendaftaran" is filled in.
        assertEquals("Pendaftaran", p.get("uraianmasuk"));
        assertEquals("50000", p.get("jumlahmasuk"));
    }
}
