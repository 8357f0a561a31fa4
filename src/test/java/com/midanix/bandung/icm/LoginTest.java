/*
 * Tests the login flow as it starts from SplashScreenActivity. start() builds the splash screen,
 * and follow() gives the activity it launched: the login screen on a first start, or the main menu
 * once a session exists. The failure tests check that a bad or empty form keeps the user on the
 * login screen.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    private Activity start() {
        // setup() runs the splash screen's lifecycle to resumed before follow() reads the next
        // activity it started.
        return follow(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
    }

    @Test
    public void firstStartOpensLogin() {
        assertTrue(start() instanceof LoginActivity);
    }

    @Test
    public void seedUserLandsOnMainMenuWithName() {
        MainMenuActivity main = loginAsOwner();
        TextView name = main.findViewById(R.id.lblname);
        assertEquals("Budi Santoso", name.getText().toString());
        // a later start goes straight to the main menu
        assertTrue(start() instanceof MainMenuActivity);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        Activity login = start();
        ((EditText) login.findViewById(R.id.txtphone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.txtpass)).setText("wrong");
        login.findViewById(R.id.btnlogin).performClick();
        // The server's message is shown in a dialog, no activity is started, and the login screen
        // does not finish.
        assertEquals("Wrong phone number or password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldShowsMessageAndSendsNothing() {
        Activity login = start();
        ((EditText) login.findViewById(R.id.txtphone)).setText(PHONE);
        login.findViewById(R.id.btnlogin).performClick();
        // The empty password is caught by a toast; settle() lets any request that was queued run
        // before server.calls is checked for none.
        assertEquals("Password Empty...!", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(server.calls.isEmpty());
    }
}
