/*
 * Checks that failed network calls lead to the connection-failure screen. With the test backend
 * stopped, both login and the Videotutorial list must start Koneksigagal, and the list screen must
 * also finish itself.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

public class KoneksigagalTest extends AppTestBase {

    /**
     * Asserts the intent's target class, then starts that screen with the intent so that its
     * onCreate runs as well.
     */
    private static void isKoneksigagal(Intent next) {
        assertEquals(Koneksigagal.class.getName(), next.getComponent().getClassName());
        start(Koneksigagal.class, next);
    }

    @Test
    public void loginWithTheServerDownOpensKoneksigagal() {
        backend.stop();
        isKoneksigagal(login("081200000002", "tutor1"));
    }

    @Test
    public void xmlListWithTheServerDownOpensKoneksigagal() {
        backend.stop();
        Videotutorial screen = start(Videotutorial.class);
        isKoneksigagal(next(screen));
        assertEquals(true, screen.isFinishing());
    }
}
