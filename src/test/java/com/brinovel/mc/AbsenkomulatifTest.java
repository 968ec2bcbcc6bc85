/*
 * Checks Absenkomulatif and Riwayatmengajar for a logged-in tutor by clicking their views and
 * reading the rows the test backend holds. The first test records a session for one student, sees
 * that student's count rise and the absen table gain one row dated today, then sees a second try
 * on the same day refused with no new row. The second records a session for another student and
 * expects it under both the day and month tabs.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public class AbsenkomulatifTest extends AppTestBase {

    /**
     * Builds a fresh row view for the position and reads one of its text views, so it sees what
     * the adapter shows without the row being on screen.
     */
    private static String cell(ListView list, int row, int id) {
        ListAdapter a = list.getAdapter();
        return ((TextView) a.getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static void clickRow(Absenkomulatif screen, int row) {
        ListView list = screen.findViewById(R.id.list);
        // performItemClick needs a view for the row; the row index is passed as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void tutorRecordsASessionOnceADay() {
        login("081200000002", "tutor1");
        Absenkomulatif screen = start(Absenkomulatif.class);
        ListView list = screen.findViewById(R.id.list);
        View card = screen.findViewById(R.id.kkonfirmasi);
        // The tutor starts with two students listed, the first with a count of 2, and the
        // kkonfirmasi card stays hidden until a row is picked.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Dewi Anggraini", cell(list, 0, R.id.title));
        assertEquals("2", cell(list, 0, R.id.status));
        assertEquals(View.GONE, card.getVisibility());

        clickRow(screen, 0);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Dewi Anggraini", text(screen, R.id.bnamaabsen));
        screen.findViewById(R.id.tabsen).performClick();
        // idle lets the request finish and its result reach the screen before the toast is read.
        idle();
        assertEquals("Dewi Anggraini Telah di Absen", toast());
        assertEquals(View.GONE, card.getVisibility());
        List<Map<String, String>> absen = backend.rows("absen");
        // The absen table goes from four rows to five; the new one is last and holds the tutor's
        // name, the student's name and today's date.
        assertEquals(5, absen.size());
        assertEquals("Budi Santoso", absen.get(4).get("namatutor"));
        assertEquals("Dewi Anggraini", absen.get(4).get("namasiswa"));
        assertEquals(LocalDate.now().toString(), absen.get(4).get("tanggal"));
        // The shown count only changes after fabreload reads the list again: 2 becomes 3.
        screen.findViewById(R.id.fabreload).performClick();
        idle();
        assertEquals("3", cell(screen.findViewById(R.id.list), 0, R.id.status));

        // A second try on the same day must fail: the toast and label change, the card stays
        // visible and no row is added.
        clickRow(screen, 0);
        screen.findViewById(R.id.tabsen).performClick();
        idle();
        assertEquals("Dewi Anggraini Gagal, Kemungkinan Siswa sudah Absen", toast());
        assertTrue(text(screen, R.id.bnamaabsen).startsWith("Dewi Anggraini Siswa Mungkin Sudah diabsen"));
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(5, backend.rows("absen").size());
    }

    @Test
    public void riwayatShowsTodaysSessionTodayAndThisMonth() {
        login("081200000002", "tutor1");
        Absenkomulatif absen = start(Absenkomulatif.class);
        // Only the session recorded here should appear, with today's date in the artist column.
        clickRow(absen, 1);
        absen.findViewById(R.id.tabsen).performClick();
        idle();

        Riwayatmengajar screen = start(Riwayatmengajar.class);
        BottomNavigationView nav = screen.findViewById(R.id.navigation);
        // Each tab is selected in turn and must rebuild the list to the same single row.
        for (int tab : new int[] {R.id.navigation_hari, R.id.navigation_bulan}) {
            nav.setSelectedItemId(tab);
            idle();
            ListView list = screen.findViewById(R.id.list);
            assertEquals(tab, nav.getSelectedItemId());
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("Eko Prasetyo", cell(list, 0, R.id.title));
            assertEquals(LocalDate.now().toString(), cell(list, 0, R.id.artist));
        }
    }
}
