/*
 * Checks the registration form. The class and a package picked from the list are joined into the
 * "kelas" field of the row sent to the backend's "siswa" table, and the screen then finishes. The
 * tutor-class button toggles. The contact buttons start ACTION_VIEW intents for SMS, phone and
 * WhatsApp.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class PendaftaranTest extends AppTestBase {

    private static void set(Pendaftaran p, int id, String value) {
        ((EditText) p.findViewById(id)).setText(value);
    }

    /**
     * Fills the four fixed fields, sends the form and returns the last "siswa" row, the one just
     * added.
     */
    private Map<String, String> send(Pendaftaran p) {
        set(p, R.id.bnamasiswa, "Indah Sari");
        set(p, R.id.bortu, "Joko Sari");
        set(p, R.id.balamat, "Jl. Cempaka No 10");
        set(p, R.id.bhpp, "081200000010");
        p.findViewById(R.id.bpesan).performClick();
        idle();
        List<Map<String, String>> rows = backend.rows("siswa");
        return rows.get(rows.size() - 1);
    }

    @Test
    public void chosenPackageIsSentWithTheRegistration() {
        Pendaftaran p = start(Pendaftaran.class);
        ListView list = p.findViewById(R.id.list);
        assertEquals(List.of("Paket A", "Paket B", "Paket Privat"), MenuadminTest.titles(list));
        // Opening the picker shows the package panel. Picking row 1 hides the panel and puts the
        // package's full text on the button.
        p.findViewById(R.id.tpilihpaket).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.kpaket).getVisibility());
        MenuadminTest.clickRow(list, 1);
        assertEquals(View.GONE, p.findViewById(R.id.kpaket).getVisibility());
        String paket = "Paket B Matematika dan IPA SMP Rp 350.000/bulan";
        assertEquals(paket, text(p, R.id.tpilihpaket));
        set(p, R.id.bkelas, "9");

        Map<String, String> s = send(p);
        assertEquals("Indah Sari", s.get("namasiswa"));
        // kelas is the class, a comma, then the package text, for example "9," + paket.
        assertEquals("9," + paket, s.get("kelas"));
        // hppemilik is not typed in the form.
        assertEquals("081200000000", s.get("hppemilik"));
        assertEquals("Joko Sari", s.get("namaortu"));
        assertEquals("Jl. Cempaka No 10", s.get("alamat"));
        assertEquals("081200000010", s.get("hp"));
        assertTrue(toast().startsWith("Pendaftaran telah diterima, "));
        assertTrue(p.isFinishing());
    }

    @Test
    public void kelasTutorToggles() {
        Pendaftaran p = start(Pendaftaran.class);
        // Two taps turn the tutor class off again: kelas is empty and the package button shows. A
        // third tap hides that button, and kelas is sent as "tutor" followed by the default "Paket
        // A".
        p.findViewById(R.id.tkelastutor).performClick();
        p.findViewById(R.id.tkelastutor).performClick();
        assertEquals("", text(p, R.id.bkelas));
        assertEquals(View.VISIBLE, p.findViewById(R.id.tpilihpaket).getVisibility());
        p.findViewById(R.id.tkelastutor).performClick();
        assertEquals(View.GONE, p.findViewById(R.id.tpilihpaket).getVisibility());
        assertEquals("tutor,Paket A", send(p).get("kelas"));
    }

    /**
     * Taps a contact button and returns the data URI of the ACTION_VIEW intent it starts.
     */
    private static String view(Pendaftaran p, int button) {
        p.findViewById(button).performClick();
        Intent i = next(p);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    @Test
    public void contactButtonsOpenSmsPhoneAndWhatsApp() {
        Pendaftaran p = start(Pendaftaran.class);
        assertEquals("sms:081200000000", view(p, R.id.bsms));
        assertEquals("tel:081200000000", view(p, R.id.btelp));
        // The WhatsApp link replaces the number's leading 0 with 62: 081200000000 becomes
        // 6281200000000.
        assertEquals("https://api.whatsapp.com/send?phone=6281200000000", view(p, R.id.bwa));
    }
}
