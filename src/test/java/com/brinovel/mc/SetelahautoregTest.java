/*
 * Checks the screen shown after login. It sends the messaging token to the backend's "user" table
 * and keeps it in the session, shows a toast for success or failure, and moves on by user type.
 * Tutors go to Menututor and students to Menubimbel. A token exists only after Firebasepesan has
 * been created, as in the first and last tests. If the backend is down for the screen's request,
 * only Koneksigagal opens.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class SetelahautoregTest extends AppTestBase {

    @Test
    public void tokenIsStoredAndSentThenTutorGoesToMenututor() {
        // Creating the service stores a token under "regId", which is read back for comparison.
        Robolectric.buildService(Firebasepesan.class).create();
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", null);

        Setelahautoreg screen = start(Setelahautoreg.class, login("081200000002", "tutor1"));

        assertEquals(token, new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("idbase"));
        // Index 1 of the user rows is Budi's record, which must now hold the token.
        Map<String, String> budi = backend.rows("user").get(1);
        assertEquals("Budi Santoso", budi.get("nama"));
        assertEquals(token, budi.get("idbase"));
        assertEquals("Notifikasi Aktif, Anda akan mendapatkan Notifikasi saat ada Pengumuman Baru ", toast());
        assertEquals(Menututor.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutATokenFailureToastAndMenubimbel() {
        // No service was created, so there is no token and the session keeps its idbase
        // "token-dewi-0001".
        Setelahautoreg screen = start(Setelahautoreg.class, login("081200000004", "siswa1"));

        assertEquals("Notifikasi Gagal di Aktifkan, Masalah Koneksi Jaringan ", toast());
        Intent next = next(screen);
        assertEquals(Menubimbel.class.getName(), next.getComponent().getClassName());
        assertEquals("token-dewi-0001", new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get("idbase"));
    }

    @Test
    public void tutorWithoutATokenGoesToMenututor() {
        // Same failure toast, but a tutor still goes to Menututor.
        Setelahautoreg screen = start(Setelahautoreg.class, login("081200000003", "tutor2"));

        assertEquals("Notifikasi Gagal di Aktifkan, Masalah Koneksi Jaringan ", toast());
        assertEquals(Menututor.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void unreadableAnswerOpensKoneksigagalOnly() {
        Robolectric.buildService(Firebasepesan.class).create();
        // Login runs while the backend is up; stopping it afterwards makes only Setelahautoreg's
        // request fail.
        Intent loggedIn = login("081200000002", "tutor1");
        backend.stop();

        Setelahautoreg screen = start(Setelahautoreg.class, loggedIn);

        assertEquals(Koneksigagal.class.getName(), next(screen).getComponent().getClassName());
        // A second next is null, so nothing is started after Koneksigagal.
        assertNull(next(screen));
    }
}
