/*
 * Checks the admin menu. The admin password is asked on the first open: a wrong one keeps the
 * password panel, while the right one shows the menu and is kept in the session's "kelas" field,
 * so later opens skip the prompt. The second test fills the one ListView with students, tutors,
 * announcements and inbox in turn. It checks their titles and which rows start a screen. titles,
 * row and clickRow are also used for other screens' ListViews.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class MenuadminTest extends AppTestBase {

    // the titles of a ListView's rows, as its adapter binds them
    static List<String> titles(ListView list) {
        // Rows are built through the adapter's getView, so titles work without the list being laid
        // out.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((android.widget.TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    static View row(ListView list, int i) {
        // Passing null as the convertView makes the adapter build a fresh row on each call.
        return list.getAdapter().getView(i, null, list);
    }

    static void clickRow(ListView list, int i) {
        // Passes the position both as the position and as the row id.
        list.performItemClick(row(list, i), i, i);
    }

    /**
     * Opens Menuadmin, checks that the password panel shows, enters the password, taps confirm and
     * drains pending work.
     */
    private static Menuadmin adminWithPassword(String password) {
        Menuadmin m = start(Menuadmin.class);
        assertEquals(View.VISIBLE, m.findViewById(R.id.kpassword).getVisibility());
        ((EditText) m.findViewById(R.id.epassword)).setText(password);
        m.findViewById(R.id.tpassword).performClick();
        idle();
        return m;
    }

    @Test
    public void adminPasswordIsAskedOnceThenKeptInTheSession() {
        login("081200000001", "admin1");
        // Each try starts a new Menuadmin, so nothing from the previous try carries over.
        for (String wrong : new String[] {"salah", "admin123&"}) { // an unencoded '&' cut the password short
            Menuadmin m = adminWithPassword(wrong);
            assertEquals("Password Salah, Silahkan Tanyakan ke Pemilik", toast());
            assertEquals(View.VISIBLE, m.findViewById(R.id.kpassword).getVisibility());
            assertEquals(View.GONE, m.findViewById(R.id.kmenu).getVisibility());
        }

        Menuadmin m = adminWithPassword("admin123");
        assertEquals(View.GONE, m.findViewById(R.id.kpassword).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.kmenu).getVisibility());
        // The accepted password is stored in the session under "kelas".
        assertEquals("admin123", new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("kelas"));

        // A fresh start finds the stored password, shows the success toast and skips the prompt.
        m = start(Menuadmin.class);
        assertEquals("Anda Berhasil Login", toast());
        assertEquals(View.GONE, m.findViewById(R.id.kpassword).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.kmenu).getVisibility());
    }

    @Test
    public void listsOpenTheirScreens() {
        login("081200000001", "admin1");
        Menuadmin m = adminWithPassword("admin123");
        ListView list = m.findViewById(R.id.list);

        // tsiswa fills the list with students; row 1 is Eko, whose name travels as the "namasiswa"
        // extra.
        m.findViewById(R.id.tsiswa).performClick();
        idle();
        assertEquals(List.of("Dewi Anggraini", "Eko Prasetyo", "Fajar Nugroho"), titles(list));
        clickRow(list, 1);
        Intent next = next(m);
        assertEquals("Eko Prasetyo", next.getStringExtra("namasiswa"));
        assertEquals("Eko Prasetyo", start(Profilsiswa.class, next).getTitle().toString());
        m.findViewById(R.id.fabtambahsiswa).performClick();
        assertEquals(Tambahsiswa.class.getName(), next(m).getComponent().getClassName());

        // cari is the search text. "nugroho" must match "Fajar Nugroho" despite the different
        // case. It is reset to "" so that the later lists are not filtered.
        m.cari = "nugroho";
        m.findViewById(R.id.tsiswa).performClick();
        idle();
        assertEquals(List.of("Fajar Nugroho"), titles(list));
        m.cari = "";

        // Back leaves the list and returns to the menu before the next button is tapped.
        m.onBackPressed();
        m.findViewById(R.id.ttutor).performClick();
        idle();
        assertEquals(List.of("Budi Santoso", "Citra Lestari"), titles(list));
        clickRow(list, 1);
        next = next(m);
        assertEquals(Profiltutor.class.getName(), next.getComponent().getClassName());
        assertEquals("Citra Lestari", start(Profiltutor.class, next).getTitle().toString());

        m.onBackPressed();
        m.findViewById(R.id.tpengumuman).performClick();
        idle();
        assertEquals(List.of("Libur Hari Raya", "Try Out Bersama"), titles(list));
        clickRow(list, 0);
        // Announcement rows start nothing, so no next intent is left.
        assertNull(next(m));

        m.Inbox(); // nothing in the app calls it
        idle();
        // Checked by containment, so other inbox rows or their order do not matter.
        assertTrue(titles(list).containsAll(List.of("Izin Tidak Masuk", "Ganti Jadwal")));

        m.onBackPressed();
        m.findViewById(R.id.tsiswaonline).performClick();
        // The online-students button starts Siswaonline directly, with no list.
        assertEquals(Siswaonline.class.getName(), next(m).getComponent().getClassName());
    }
}
