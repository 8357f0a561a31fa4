/*
 * Tests the home screen that the main menu shows after login: the greeting, the menu tiles, the
 * news and promo carousels, the current-invoice card, the shortcut buttons and pull-to-refresh.
 * Each test taps a view, then checks the fragment in content_frame through shown() or the latest
 * dialog through detailText(). It checks the stub server's data and its server.calls log of
 * requested paths.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.midanix.bandung.icm.fragment.BarangFragment;
import com.midanix.bandung.icm.fragment.BillingFragment;
import com.midanix.bandung.icm.fragment.CustReqMenuFragment;
import com.midanix.bandung.icm.fragment.DownloadFragment;
import com.midanix.bandung.icm.fragment.LayananFragment;
import com.midanix.bandung.icm.fragment.MainFragment;
import com.midanix.bandung.icm.fragment.ProjectProgressFragment;
import com.midanix.bandung.icm.fragment.PublicAreaFragment;
import com.midanix.bandung.icm.fragment.UnitDefectFragment;
import com.midanix.bandung.icm.helper.GlobalVariable;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen (MainFragment) as the main menu opens it after login. */
public class HomeTest extends AppTestBase {

    /**
     * Idling the main looper commits any pending fragment transaction, so content_frame holds the
     * screen that the tap chose.
     */
    private static Fragment shown(MainMenuActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String detailText() {
        // The latest dialog must be showing, and its txtdetail text is what the caller checks.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(R.id.txtdetail)).getText().toString();
    }

    @Test
    public void greetingAndMenuTilesOpenTheirScreens() {
        MainMenuActivity main = loginAsOwner();
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals("Budi Santoso", ((TextView) main.findViewById(R.id.lblname)).getText().toString());
        RecyclerView menu = main.findViewById(R.id.rcvMenu);
        assertEquals(3, menu.getAdapter().getItemCount());
        // The tiles are the first three laid-out children of the menu, and index i of tiles
        // matches index i of screens.
        View[] tiles = {menu.getChildAt(0), menu.getChildAt(1), menu.getChildAt(2)};
        Class<?>[] screens = {CustReqMenuFragment.class, BillingFragment.class, DownloadFragment.class};
        for (int i = 0; i < 3; i++) {
            tiles[i].performClick();
            assertTrue(screens[i].isInstance(shown(main)));
        }
    }

    @Test
    public void newsCarouselTapOpensDetailDialog() {
        MainMenuActivity main = loginAsOwner();
        RecyclerView news = main.findViewById(R.id.newsA);
        assertEquals(2, news.getAdapter().getItemCount());
        TextView title = news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtnews);
        assertEquals("Jadwal Fogging Juli", title.getText().toString());
        news.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cviewd).performClick();
        assertTrue(detailText().startsWith("Fogging seluruh area dilakukan Sabtu"));
    }

    @Test
    public void promoTapFetchesDetailIntoDialog() {
        MainMenuActivity main = loginAsOwner();
        RecyclerView promos = main.findViewById(R.id.recy_promo);
        assertEquals(2, promos.getAdapter().getItemCount());
        // Tapping the second promo requests clogin/getDetailGbrPromo, and the dialog opens only
        // after settle() with the fetched text.
        promos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cview).performClick();
        settle();
        assertTrue(server.calls.contains("clogin/getDetailGbrPromo"));
        assertTrue(detailText().startsWith("Gratis parkir 3 bulan"));
    }

    @Test
    public void invoiceCardShowsCurrentUnpaidInvoiceAndOpensItsBilling() {
        MainMenuActivity main = loginAsOwner();
        assertEquals(View.VISIBLE, main.findViewById(R.id.currB).getVisibility());
        assertEquals("A-0101", ((TextView) main.findViewById(R.id.lot_no)).getText().toString());
        assertEquals("Juni 2024", ((TextView) main.findViewById(R.id.tglinv)).getText().toString());
        assertEquals("Unpaid", ((TextView) main.findViewById(R.id.stsbill)).getText().toString());
        // The card shows the amount in the form "Rp. 1.300.000,00", the same 1300000 that the
        // refresh test later pays.
        assertEquals("Rp. 1.300.000,00", ((TextView) main.findViewById(R.id.amount)).getText().toString());

        // The tap stores the card's unit in GlobalVariable.LOT_NO before the billing screen opens,
        // and that screen then shows A-0101.
        main.findViewById(R.id.invList).performClick();
        assertEquals("A-0101", GlobalVariable.LOT_NO);
        assertTrue(shown(main) instanceof BillingFragment);
        settle();
        assertEquals("A-0101", ((TextView) main.findViewById(R.id.lot_no)).getText().toString());

        // img_main returns to home, where the "all" link opens billing again.
        main.findViewById(R.id.img_main).performClick();
        shown(main);
        settle();
        main.findViewById(R.id.all).performClick();
        assertTrue(shown(main) instanceof BillingFragment);
    }

    @Test
    public void invoiceCardHiddenWhenAllIsPaid() {
        // This second customer has nothing unpaid: invOss is still requested, but the card stays
        // hidden.
        MainMenuActivity main = login("6285711112222", "melati22");
        assertTrue(server.calls.contains("clogin/invOss"));
        assertEquals(View.GONE, main.findViewById(R.id.currB).getVisibility());
    }

    @Test
    public void shortcutButtonsOpenTheirScreens() {
        MainMenuActivity main = loginAsOwner();
        // buttons and screens are parallel arrays. button4 is in neither, since it shows a "Coming
        // Soon" dialog titled FACILITIES instead of a screen.
        int[] buttons = {R.id.project_progress, R.id.button1, R.id.button2, R.id.button3, R.id.button5, R.id.button6, R.id.button8};
        Class<?>[] screens = {ProjectProgressFragment.class, UnitDefectFragment.class, PublicAreaFragment.class, BillingFragment.class,
                LayananFragment.class, DownloadFragment.class, BarangFragment.class};
        View[] views = new View[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // Every button is looked up once while home is shown, and each later click goes to
            // that held view even after the previous screen has replaced home.
            views[i] = main.findViewById(buttons[i]);
        }
        main.findViewById(R.id.button4).performClick();
        assertEquals("Coming Soon", dialogMessage());
        AlertDialog soon = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("FACILITIES", shadowOf(soon).getTitle().toString());
        for (int i = 0; i < buttons.length; i++) {
            views[i].performClick();
            // The failure message names the class of the screen that was expected.
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(shown(main)));
        }
    }

    @Test
    public void pullToRefreshReloadsCardAndUnreadBadge() throws Exception {
        MainMenuActivity main = loginAsOwner();
        assertEquals(View.VISIBLE, MainMenuActivity.lblnew.getVisibility());
        // All of the first customer's messages are marked read, and the third invoice of that
        // customer's first unit is marked read and paid in full.
        JsonObject budi = server.data().getAsJsonArray("customers").get(0).getAsJsonObject();
        budi.getAsJsonArray("messages").forEach(m -> m.getAsJsonObject().addProperty("read", true));
        JsonObject june = budi.getAsJsonArray("units").get(0).getAsJsonObject().getAsJsonArray("invoices").get(2).getAsJsonObject();
        june.addProperty("read", true);
        june.addProperty("paid", 1300000);

        SwipeRefreshLayout swipe = main.findViewById(R.id.scwhatson);
        // This is the same private mListener field of SwipeRefreshLayout, reached with plain
        // reflection.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
        // After the refresh, the unread badge and the invoice card both follow the edited server
        // data and are hidden.
        assertEquals(View.GONE, MainMenuActivity.lblnew.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.currB).getVisibility());
    }
}
