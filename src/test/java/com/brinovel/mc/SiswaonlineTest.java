/*
 * Logs in, opens Siswaonline and expects two names in a fixed order. Clicking the second row must
 * then yield an ACTION_VIEW Intent to a WhatsApp send link that carries a phone number and that
 * name plus a comma.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import java.util.List;

public class SiswaonlineTest extends AppTestBase {

    @Test
    public void listsUsersWithATokenAndOpensWhatsApp() {
        login("081200000001", "admin1");
        Siswaonline s = start(Siswaonline.class);
        ListView list = s.findViewById(R.id.list);
        assertEquals(List.of("Dewi Anggraini", "Eko Prasetyo"), MenuadminTest.titles(list));

        MenuadminTest.clickRow(list, 1);
        Intent wa = next(s);
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=081200000005&text=Eko Prasetyo,", wa.getDataString());
    }
}
