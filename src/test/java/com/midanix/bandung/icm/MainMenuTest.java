/*
 * Tests for MainMenuActivity: routing from a stored notification, unread badges, map and WhatsApp
 * intents, logo loading even from a stalled server, restore after process death, the drawer,
 * password change, terms, site change, logout and back navigation. Tests use the stub server's
 * data and its server.calls log. They read static state on MainMenuActivity and MyConstant and
 * point requests elsewhere through the icm.server system property.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.midanix.bandung.icm.fragment.BarangRequestFragment;
import com.midanix.bandung.icm.fragment.BillingFragment;
import com.midanix.bandung.icm.fragment.HistoryRequestFragment;
import com.midanix.bandung.icm.fragment.MainFragment;
import com.midanix.bandung.icm.fragment.MessageFragment;
import com.midanix.bandung.icm.fragment.ProfileFragment;
import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

public class MainMenuTest extends AppTestBase {

    /**
     * Idling the main looper commits pending fragment transactions before content_frame is read.
     */
    private static Fragment shown(MainMenuActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Starts the main menu again with the given notification stored. */
    private MainMenuActivity startWith(MainMenuActivity main, String jenis) {
        // The notification is stored with jenis and four empty fields, and then a second
        // MainMenuActivity is built and set up, and that second activity decides which screen
        // opens.
        new SessionManager(main).createSessionNotif(jenis, "", "", "", "");
        MainMenuActivity again = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        settle();
        return again;
    }

    private static Dialog click(MainMenuActivity main, int id) {
        main.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String user(StubServer server, String key) {
        // This reads a field of the first customer in the live server data as a string.
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject().get(key).getAsString();
    }

    @Test
    public void opensTheScreenTheStoredNotificationNames() {
        MainMenuActivity main = loginAsOwner();
        assertTrue(shown(main) instanceof MainFragment);
        // MyConstant.PROJECT and "MS" open messages, with PROJECT setting TIPE_PESAN to "MSG",
        // while "MS1" opens billing and sets "BILL".
        assertTrue(shown(startWith(main, MyConstant.PROJECT)) instanceof MessageFragment);
        assertEquals("MSG", MyConstant.TIPE_PESAN);
        assertTrue(shown(startWith(main, "MS1")) instanceof BillingFragment);
        assertEquals("BILL", MyConstant.TIPE_PESAN);
        assertTrue(shown(startWith(main, "MS")) instanceof MessageFragment);
        assertTrue(shown(startWith(main, "HISTORY")) instanceof HistoryRequestFragment);
        assertTrue(shown(startWith(main, "HISTORY_BARANG")) instanceof BarangRequestFragment);
        // "CHP" starts ResetPasswordActivity and finishes the main menu.
        MainMenuActivity chp = startWith(main, "CHP");
        assertEquals(ResetPasswordActivity.class.getName(),
                shadowOf(chp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chp.isFinishing());
    }

    @Test
    public void badgesFollowTheServersCounts() {
        MainMenuActivity main = loginAsOwner();
        assertEquals(View.VISIBLE, MainMenuActivity.lblnew.getVisibility());
        assertEquals(View.VISIBLE, MainMenuActivity.lblnewHis.getVisibility());
        // After logging out, logging in as the second customer hides both static badges, as that
        // customer's counts show nothing unread.
        main.findViewById(R.id.lbllogout).performClick();
        login("6285711112222", "melati22");
        assertEquals(View.GONE, MainMenuActivity.lblnew.getVisibility());
        assertEquals(View.GONE, MainMenuActivity.lblnewHis.getVisibility());
    }

    @Test
    public void locationOpensMapsAndWhatsApp() {
        MainMenuActivity main = loginAsOwner();
        // The session stores the same JWT as GlobalVariable.JWT_DIP.
        assertEquals(GlobalVariable.JWT_DIP, new SessionManager(main).getJwt());
        main.findViewById(R.id.home).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Open Google Maps?", dialogMessage());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(main).getNextStartedActivity();
        // The map intent is a geo: URI built from the site's coordinates with the encoded location
        // label as its query, and it is aimed at the Google Maps package.
        assertEquals("geo:" + MyConstant.LAT_PRY + "," + MyConstant.LONG_PRY + "?q=" + Uri.encode(MyConstant.LOK_PRY),
                map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getPackage());
        main.findViewById(R.id.wa).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=" + MyConstant.NO_WA,
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(MyConstant.NO_WA.isEmpty());
    }

    @Test
    public void siteLogoLoadsFromTheServer() {
        MainMenuActivity main = loginAsOwner();
        ImageView logo = main.findViewById(R.id.img_main);
        FloatingActionButton icon = main.findViewById(R.id.btnIcon);
        // The images load off the main thread, so the test polls until both hold bitmaps, which
        // end up 64 pixels wide.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void stalledLogoLeavesTheScreenFree() throws Exception {
        loginAsOwner();
        // Port 0 picks a free port. The socket's backlog completes connections, but nothing reads
        // or answers, so a request to it hangs until the socket closes.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());   // connects, never answers
        System.setProperty("icm.server", "http://127.0.0.1:" + silent.getLocalPort());
        AtomicBoolean released = new AtomicBoolean();
        // After 8 seconds the thread sets released and closes the socket, which ends any request
        // still waiting on it.
        new Thread(() -> {
            try {
                Thread.sleep(8000);
                released.set(true);
                silent.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // setup() returned before the release, so the activity's creation did not wait on the
        // stalled logo request.
        assertFalse(released.get());
        assertTrue(shown(main) instanceof MainFragment);
        // The test waits for the release so that the background thread has finished before the
        // test ends.
        waitFor(released::get);
    }

    @Test
    public void restoreInANewProcessShowsTheMainScreen() throws Exception {
        loginAsOwner();
        Bundle saved = new Bundle();
        // The first activity's saved state goes into saved, and the second activity is restored
        // from it.
        Robolectric.buildActivity(MainMenuActivity.class).setup().saveInstanceState(saved);
        Field kept = MainMenuActivity.class.getDeclaredField("mainFragment");   // statics die with the process
        kept.setAccessible(true);
        kept.set(null, null);
        MainMenuActivity main = Robolectric.buildActivity(MainMenuActivity.class).setup(saved).get();
        assertTrue(shown(main) instanceof MainFragment);
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames that would step it). */
    private static void slide(DrawerLayout drawer) {
        // Twenty steps of 50 ms give one second of looper time, and each computeScroll call moves
        // the drawer's slide a step further.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerTogglesAndProfileOpens() {
        MainMenuActivity main = loginAsOwner();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // img_more opens the drawer at the END edge, and "more" closes it.
        main.findViewById(R.id.img_more).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        main.findViewById(R.id.more).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        main.findViewById(R.id.profil).performClick();
        assertTrue(shown(main) instanceof ProfileFragment);
        // From home the drawer is opened again, and lprofile opens the profile and closes the
        // drawer.
        main.findViewById(R.id.img_main).performClick();
        main.findViewById(R.id.img_more).performClick();
        slide(drawer);
        main.findViewById(R.id.lprofile).performClick();
        slide(drawer);
        assertTrue(shown(main) instanceof ProfileFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
    }

    private Dialog changePassword(MainMenuActivity main, String current, String next, String again) {
        // lsetting opens the dialog with the current, new and repeated password fields, and the
        // dialog is returned so the caller can check whether it closed.
        Dialog d = click(main, R.id.lsetting);
        ((EditText) d.findViewById(R.id.txtcpass)).setText(current);
        ((EditText) d.findViewById(R.id.txtnpass)).setText(next);
        ((EditText) d.findViewById(R.id.txtrnpass)).setText(again);
        d.findViewById(R.id.btnok).performClick();
        return d;
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        MainMenuActivity main = loginAsOwner();
        Dialog d = changePassword(main, PASSWORD, "baru123", "baru123");
        assertEquals("Password changed", dialogMessage());
        assertFalse(d.isShowing());
        assertEquals("baru123", user(server, "password"));
        main.findViewById(R.id.lbllogout).performClick();
        // Logging in with the new password must succeed.
        assertTrue(login(PHONE, "baru123") != null);
    }

    @Test
    public void changePasswordChecksTheFormFirst() {
        MainMenuActivity main = loginAsOwner();
        int calls = server.calls.size();
        // Each case holds the current, new and repeated password, the toast expected, and the id
        // name of the field that should take focus. A current password of a single space counts as
        // empty.
        String[][] cases = {
                {" ", "a", "a", "Current Password Empty...!", "txtcpass"},
                {"x", "", "a", "New Password Empty...!", "txtnpass"},
                {"x", "a", "", "Re-Enter New Password Empty...!", "txtrnpass"},
                {"x", "a", "b", "New Password and Re-Enter New Passwords, Not Match...!", "txtrnpass"}};
        for (String[] c : cases) {
            Dialog d = changePassword(main, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // getIdentifier turns the id name from the case into its resource id.
            int focus = main.getResources().getIdentifier(c[4], "id", main.getPackageName());
            assertTrue(c[4], d.findViewById(focus).isFocused());
        }
        settle();
        // No case reached the server, so the log keeps the size it had before the cases.
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void changePasswordWithWrongCurrentIsRefused() {
        MainMenuActivity main = loginAsOwner();
        Dialog d = changePassword(main, "salah", "baru123", "baru123");
        assertEquals("Current password is wrong", dialogMessage());
        // The dialog stays open, and the server still holds the old password.
        assertTrue(d.isShowing());
        assertEquals(PASSWORD, user(server, "password"));
    }

    @Test
    public void termsShowTheServersHtml() {
        MainMenuActivity main = loginAsOwner();
        server.data().addProperty("terms", "<p style=\"color:#c00\">Denda 2% per bulan</p>");
        main.findViewById(R.id.ltnc).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lbltermc) != null
                && ShadowDialog.getLatestDialog().isShowing());
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.lbltermc);
        // loadData's text is a data: URL (cut at '#', %-escapes decoded); loadDataWithBaseURL's is shown as given
        String html = shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                : Uri.decode(shadowOf(web).getLastLoadData().data.split("#")[0]);
        // The shown HTML must end with the server's terms, which allows the app to put markup
        // before them.
        assertTrue(html.endsWith(server.data().get("terms").getAsString()));
    }

    @Test
    public void changeSiteRestartsUnderTheFilteredPick() {
        MainMenuActivity main = loginAsOwner();
        Dialog d = click(main, R.id.lganti);
        d.findViewById(R.id.changeSite).performClick();
        // The test waits until a different dialog, one holding the site list, is the latest.
        waitFor(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.list_view) != null);
        Dialog list = ShadowDialog.getLatestDialog();
        ListView rows = list.findViewById(R.id.list_view);
        // Both sites are listed, and typing "Melati" filters the list down to one row.
        assertEquals(2, rows.getAdapter().getCount());
        ((EditText) list.findViewById(R.id.edit_text)).setText("Melati");
        waitFor(() -> rows.getAdapter().getCount() == 1);
        shadowOf(rows).performItemClick(0);
        assertEquals("Cluster Melati", ((TextView) d.findViewById(R.id.changeSite)).getText().toString());
        // Confirming saves site S2 on the server and the site's logo in the session, keeps the
        // login id, finishes this activity and starts a new main menu.
        d.findViewById(R.id.btnok).performClick();
        waitFor(main::isFinishing);
        assertEquals("S2", user(server, "site"));
        assertEquals("logo_cm.png", new SessionManager(main).getLogo());
        assertEquals(PHONE, new SessionManager(main).getIdLogin());
        MainMenuActivity again = (MainMenuActivity) follow(main);
        settle();
        assertTrue(shown(again) instanceof MainFragment);
    }

    @Test
    public void changeSiteRefusals() {
        MainMenuActivity main = loginAsOwner();
        Dialog d = click(main, R.id.lganti);
        // Confirming with no site picked shows a message and sends no gantisite request.
        d.findViewById(R.id.btnok).performClick();
        assertEquals("Select this site", dialogMessage());
        assertFalse(server.calls.contains("clogin/gantisite"));
        // Without any sites on the customer, the srcsite request comes back and "No site found" is
        // shown.
        server.data().getAsJsonArray("customers").get(0).getAsJsonObject().remove("sites");
        d.findViewById(R.id.changeSite).performClick();
        waitFor(() -> server.calls.contains("clogin/srcsite"));
        assertEquals("No site found", dialogMessage());
    }

    @Test
    public void siteListFailureClosesTheWait() {
        MainMenuActivity main = loginAsOwner();
        Dialog d = click(main, R.id.lganti);
        // Nothing listens on port 1 of the loopback address, so the site request fails at once.
        System.setProperty("icm.server", "http://127.0.0.1:1");   // nothing listens there
        d.findViewById(R.id.changeSite).performClick();
        // The failure shows this toast, and the wait dialog must be closed.
        waitFor(() -> "Networkk Failed 000".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        MainMenuActivity main = loginAsOwner();
        new SessionManager(main.getApplicationContext());   // a manager built since on another context
        main.findViewById(R.id.lbllogout).performClick();
        // A new SessionManager reports that no one is logged in, and the next activity is the
        // login screen.
        assertFalse(new SessionManager(main).islogin());
        assertTrue(follow(main) instanceof LoginActivity);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backReturnsToTheScreenStatusBackNames() {
        MainMenuActivity main = loginAsOwner();
        main.findViewById(R.id.ly_message).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
        // ly_back, onBackPressed and img_main each bring the home screen back, and the bottom app
        // bar is visible there.
        main.findViewById(R.id.ly_back).performClick();
        assertTrue(shown(main) instanceof MainFragment);
        main.keBilling();
        assertTrue(shown(main) instanceof BillingFragment);
        main.onBackPressed();
        assertTrue(shown(main) instanceof MainFragment);
        main.keBilling();
        assertTrue(shown(main) instanceof BillingFragment);
        main.findViewById(R.id.img_main).performClick();
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomAppBar).getVisibility());
    }
}
