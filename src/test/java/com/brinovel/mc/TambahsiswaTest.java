/*
 * Fills the Tambahsiswa form, then checks the newest siswa row, the toast, and the Profilsiswa
 * screen opened with the stored name. It also checks that Menuadmin lists that name once its
 * password step is passed. Spaces in the name become underscores, with a P_ prefix for the privat
 * package and none for kelompok. With the backend stopped, the screen must open Koneksigagal
 * alone, show no toast and finish.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class TambahsiswaTest extends AppTestBase {

    /**
     * Each call starts a fresh screen and fills every field, and paket and jenis are the ids of
     * the buttons to press. The idle after the save click lets queued work run before the caller
     * checks anything.
     */
    private static Tambahsiswa fill(String nama, int paket, int jenis) {
        Tambahsiswa t = start(Tambahsiswa.class);
        ((EditText) t.findViewById(R.id.enamasiswa)).setText(nama);
        ((EditText) t.findViewById(R.id.ekelas)).setText("9");
        ((EditText) t.findViewById(R.id.ehpa)).setText("081200000009");
        ((EditText) t.findViewById(R.id.ealamat)).setText("Jl. Dahlia No 9");
        t.findViewById(paket).performClick();
        t.findViewById(jenis).performClick();
        t.findViewById(R.id.bsimpan).performClick();
        idle();
        return t;
    }

    /**
     * The newest row is taken to be the last one the backend returns for the siswa table.
     */
    private Map<String, String> last() {
        List<Map<String, String>> rows = backend.rows("siswa");
        return rows.get(rows.size() - 1);
    }

    @Test
    public void privatStudentIsSavedWithPrefixAndListed() {
        login("081200000001", "admin1");
        Tambahsiswa t = fill("Gita Permata", R.id.bprivat, R.id.bsesi);

        Map<String, String> s = last();
        assertEquals("P_Gita_Permata", s.get("namasiswa"));
        assertEquals("privat", s.get("paket"));
        assertEquals("sesi", s.get("jenis"));
        // The owner phone differs from the number typed into ehpa, so this field is not taken from
        // that box.
        assertEquals("081200000000", s.get("hppemilik"));
        assertEquals("Jl. Dahlia No 9", s.get("alamat"));
        assertEquals("Siswa Telah ter-Input", toast());
        Intent next = next(t);
        assertEquals(Profilsiswa.class.getName(), next.getComponent().getClassName());
        assertEquals("P_Gita_Permata", next.getStringExtra("namasiswa"));

        Menuadmin m = start(Menuadmin.class);
        ((EditText) m.findViewById(R.id.epassword)).setText("admin123");
        m.findViewById(R.id.tpassword).performClick();
        idle();
        m.findViewById(R.id.tsiswa).performClick();
        idle();
        assertTrue(MenuadminTest.titles((ListView) m.findViewById(R.id.list)).contains("P_Gita_Permata"));
    }

    @Test
    public void kelompokStudentGetsNoPrefix() {
        login("081200000001", "admin1");
        fill("Hadi Saputra", R.id.bkelompok, R.id.bbulanan);
        assertEquals("Hadi_Saputra", last().get("namasiswa"));
        assertEquals("kelompok", last().get("paket"));
    }

    @Test
    public void failedRequestOpensKoneksigagalOnly() {
        login("081200000001", "admin1");
        backend.stop();
        Tambahsiswa t = fill("Gita Permata", R.id.bprivat, R.id.bsesi);
        assertEquals(Koneksigagal.class.getName(), next(t).getComponent().getClassName());
        assertNull(next(t));
        assertNull(toast());
        assertTrue(t.isFinishing());
    }
}
