/*
 * Checks that each menu button starts its screen. opens takes pairs of button id and screen class,
 * clicks each button in turn and compares the class of the intent it started with the expected
 * one.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class MenuTest extends AppTestBase {

    @Test
    public void menubimbelOpensItsScreens() {
        opens(start(Menubimbel.class), R.id.tadmin, Menuadmin.class, R.id.tvideo, Bimbelvideokelas.class,
                R.id.ttutorial, Videotutorial.class, R.id.tlomba, Lomba.class, R.id.tchat, Menuchat.class);
    }

    @Test
    public void menututorOpensItsScreens() {
        opens(start(Menututor.class), R.id.tabsen, Absenkomulatif.class, R.id.triwayat, Riwayatmengajar.class);
    }

    // each button, clicked, starts its screen
    private static void opens(Activity menu, Object... buttonsAndScreens) {
        // Steps through the arguments two at a time as id, class pairs. An odd count fails at i +
        // 1.
        for (int i = 0; i < buttonsAndScreens.length; i += 2) {
            menu.findViewById((Integer) buttonsAndScreens[i]).performClick();
            assertEquals(((Class<?>) buttonsAndScreens[i + 1]).getName(), next(menu).getComponent().getClassName());
        }
    }
}
