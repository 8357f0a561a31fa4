/*
 * Hands Firebase data messages to MyFirebaseMessagingService under Robolectric and follows the
 * notifications it posts. push clears MyNotificationManager's static mInstance through reflection,
 * builds a RemoteMessage, calls onMessageReceived directly and returns the newest notification
 * from the shadow NotificationManager. tap takes the intent saved inside the notification's
 * PendingIntent, launches SplashScreenActivity with it and follows on to the activity that opens
 * next, and shown idles the main looper before reading the content frame. The tests vary the jenis
 * value, the kdunit and idn fields and whether a login came first, and check which screen and
 * which record the tap opens.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;
import com.midanix.bandung.icm.cloudmsg.MyFirebaseMessagingService;
import com.midanix.bandung.icm.cloudmsg.MyNotificationManager;
import com.midanix.bandung.icm.fragment.BarangRequestFragment;
import com.midanix.bandung.icm.fragment.BillingFragment;
import com.midanix.bandung.icm.fragment.HistoryRequestFragment;
import com.midanix.bandung.icm.fragment.MainFragment;
import com.midanix.bandung.icm.fragment.MessageFragment;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

public class PushTest extends AppTestBase {

    /** Firebase hands the service a message; gives the notification it posted. */
    private Notification push(String title, String body, String jenis, String kdunit, String idn) throws Exception {
        // the manager is a process-wide singleton: drop the one an earlier test's context made
        Field one = MyNotificationManager.class.getDeclaredField("mInstance");
        one.setAccessible(true);
        one.set(null, null);
        // Seven data keys are set, isi2 and acakmsg as empty strings; the builder's argument is
        // only the message's required address.
        RemoteMessage message = new RemoteMessage.Builder("icm@fcm.googleapis.com")
                .addData("title", title).addData("body", body).addData("jenis", jenis).addData("isi2", "")
                .addData("acakmsg", "").addData("kdunit", kdunit).addData("idn", idn).build();
        // setupService creates the service and runs its onCreate; onMessageReceived is then called
        // directly rather than through Firebase delivery.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
        List<Notification> all = shadowOf(manager()).getAllNotifications();
        // The last element is the newest notification; if nothing was posted, get(-1) throws
        // IndexOutOfBoundsException.
        return all.get(all.size() - 1);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the notification: its intent starts the splash screen; gives the screen that opens. */
    private Activity tap(Notification n) {
        // getSavedIntent returns the intent wrapped in contentIntent, so the tap is played by
        // launching that intent by hand.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        Activity next = follow(Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get());
        settle();
        return next;
    }

    private static Fragment shown(Activity main) {
        // Drains posted work before reading the frame; the cast fails with ClassCastException if
        // the tap led somewhere other than MainMenuActivity.
        shadowOf(Looper.getMainLooper()).idle();
        return ((MainMenuActivity) main).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void messagePostsANotification() throws Exception {
        Notification n = push("Jadwal Fogging", "Fogging Sabtu", MyConstant.NEWS_DAN_EVENT, "", "M1001");
        assertEquals("Jadwal Fogging", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fogging Sabtu", n.extras.getString(Notification.EXTRA_TEXT));
        // The title, the text and the big text must all come from the title and body fields.
        assertEquals("Fogging Sabtu", n.extras.getString(Notification.EXTRA_BIG_TEXT));
        assertEquals("my_channel_01", n.getChannelId());
        // The channel must exist on the manager, not only be named on the notification.
        assertNotNull(manager().getNotificationChannel("my_channel_01"));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // The idn field travels in the IDN extra of the tap intent.
        assertEquals("M1001", tap.getStringExtra("IDN"));
    }

    @Test
    public void messageNotificationOpensThatMessage() throws Exception {
        loginAsOwner();
        Notification first = push("Jadwal Fogging", "Fogging Sabtu", MyConstant.NEWS_DAN_EVENT, "", "M1001");
        // A second notification is posted first, so opening the older one proves each notification
        // keeps its own idn rather than the latest one.
        push("Progres Tower B", "Struktur Tower B sudah lantai 12", MyConstant.PROJECT, "", "M1002");
        Activity main = tap(first);   // the older notification, still shown
        Fragment f = shown(main);
        assertTrue(f instanceof MessageFragment);
        assertEquals("Jadwal Fogging", text(f, R.id.txtjudul_pesan));
    }

    @Test
    public void billingNotificationOpensBilling() throws Exception {
        loginAsOwner();
        Activity main = tap(push("Tagihan", "Tagihan Juni", MyConstant.BILLING_BELUM_BAYAR, "A-0101", "B1003"));
        Fragment f = shown(main);
        assertTrue(f instanceof BillingFragment);
        // TIPE_PESAN is a static value that the billing path must set to "BILL".
        assertEquals("BILL", MyConstant.TIPE_PESAN);
        // The body was "Tagihan Juni" but the screen shows "Tagihan Juni 2024", so the shown title
        // comes from elsewhere and not from the notification text.
        assertEquals("Tagihan Juni 2024", text(f, R.id.txtjudul_pesan));
    }

    @Test
    public void historyNotificationOpensThatRequest() throws Exception {
        loginAsOwner();
        Activity main = tap(push("Request", "Sedang dicek", "HISTORY", "A-0101", "4902"));
        Fragment f = shown(main);
        assertTrue(f instanceof HistoryRequestFragment);
        assertTrue(text(f, R.id.txtnomor).endsWith("/4902"));
    }

    @Test
    public void permitNotificationOpensThatPermit() throws Exception {
        loginAsOwner();
        Activity main = tap(push("Izin barang", "Disetujui", "HISTORY_BARANG", "A-0101", "7002"));
        Fragment f = shown(main);
        assertTrue(f instanceof BarangRequestFragment);
        assertTrue(text(f, R.id.txtnomor).endsWith("/7002"));
    }

    @Test
    public void passwordNotificationSetsANewPassword() throws Exception {
        loginAsOwner();
        // CHP comes with empty kdunit and idn; the main screen then leads on to
        // ResetPasswordActivity.
        Activity main = tap(push("Password", "Please set a new password", "CHP", "", ""));
        Activity reset = follow(main);
        assertTrue(reset instanceof ResetPasswordActivity);
        ((EditText) reset.findViewById(R.id.txtnpass)).setText("baru456");
        ((EditText) reset.findViewById(R.id.txtrnpass)).setText("baru456");
        reset.findViewById(R.id.btnok).performClick();
        // The new password goes out only when both fields match; the test waits until the reset
        // screen finishes.
        waitFor(reset::isFinishing);
        assertEquals("baru456", server.data().getAsJsonArray("customers").get(0).getAsJsonObject().get("password").getAsString());
        // jenis_notif must be cleared after the change, or the next start would lead to the reset
        // screen again.
        assertEquals("", new SessionManager(reset).getJenis_notif());
        // Following on from the finished reset screen must land on MainMenuActivity with
        // MainFragment shown.
        Activity back = follow(reset);
        settle();
        assertTrue(shown(back) instanceof MainFragment);
    }

    @Test
    public void notLoggedInLandsOnLogin() throws Exception {
        // With no login, the same message tap must end on LoginActivity, and the session must
        // still report logged out.
        Activity next = tap(push("Jadwal Fogging", "Fogging Sabtu", MyConstant.NEWS_DAN_EVENT, "", "M1001"));
        assertTrue(next instanceof LoginActivity);
        assertFalse(new SessionManager(next).islogin());
    }
}
