/*
 * Checks login against the test backend. A right password stores the user's owner phone, name and
 * type in the session, leads to Setelahautoreg and counts as logged in until logoutUser. A wrong
 * password starts no screen, shows a toast and leaves the user logged out.
 */
package com.brinovel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordStoresTheUserAndOpensSetelahautoreg() {
        Intent next = login("081200000002", "tutor1");

        assertEquals(Setelahautoreg.class.getName(), next.getComponent().getClassName());
        HashMap<String, String> user = new UserSessionManager(RuntimeEnvironment.getApplication()).getUserDetails();
        // The stored hppemilik differs from the number typed in: 081200000000 against
        // 081200000002.
        assertEquals("081200000000", user.get("hppemilik"));
        assertEquals("Budi Santoso", user.get("nama"));
        assertEquals("tentor", user.get("jenis"));
        assertTrue(new UserFunctions().isUserLoggedIn(RuntimeEnvironment.getApplication()));

        new UserFunctions().logoutUser(RuntimeEnvironment.getApplication());
        assertFalse(new UserFunctions().isUserLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordStaysWithAToast() {
        // A null next intent means the login screen started nothing.
        assertNull(login("081200000002", "salah"));
        assertEquals("Nomor HP atau Password Salah", toast());
        assertFalse(new UserFunctions().isUserLoggedIn(RuntimeEnvironment.getApplication()));
    }
}
