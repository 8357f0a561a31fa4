/*
 * Drives the main menu's message, billing and download screens under Robolectric after
 * loginAsOwner(), and checks what their lists, detail panel, unit spinner and WebViews show.
 * Helpers bind a list row straight from its adapter, read the resource an icon was made from or
 * what a WebView last loaded, and fire the SwipeRefreshLayout listener by reflection. Many tests
 * edit owner()'s record in server.data() before opening a screen or between loads, and the app's
 * next request sees the edit. Other tests check that opening a detail wrote a read flag back into
 * that same data. MainMenuActivity.statusBack and lblnew are static fields, so tests read them
 * from the class after a flow.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.midanix.bandung.icm.fragment.MessageFragment;
import com.midanix.bandung.icm.fragment.ProjectFragment;
import com.midanix.bandung.icm.fragment.WebViewPdfFragment;
import com.midanix.bandung.icm.helper.MyConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Consumer;

/** Messages, billing and downloads, opened from the main menu. */
public class MessageBillingTest extends AppTestBase {

    /**
     * Settles before the lookup so that a transaction started by the preceding click has run;
     * otherwise content_frame could still hold the previous fragment.
     */
    private Fragment shown(MainMenuActivity main) {
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Fails at once unless MessageFragment is in place, so every caller starts from a loaded
     * message list.
     */
    private MainMenuActivity openMessages() {
        MainMenuActivity main = loginAsOwner();
        main.findViewById(R.id.ly_message).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
        return main;
    }

    /** Row i of the list as its adapter binds it (the list may show fewer rows on a small screen). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(Activity a, int listId, int i) {
        RecyclerView list = a.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the view type at position i is created and bound instead of reading a
        // laid-out child, so positions the screen never lays out can still be checked; tests tap
        // the returned itemView, which relies on the adapter's binding setting its click handling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so tests compare
        // it directly with R.mipmap constants.
        return shadowOf(((ImageView) row.findViewById(R.id.status_gmbr)).getDrawable()).getCreatedFromResId();
    }

    private static String page(Activity a) {
        // The lookup is scoped to layout_detail_pesan because rows use the same id txtisi_pesan
        // for a TextView; here it is the detail WebView, and its body is read as the HTML last
        // passed to loadDataWithBaseURL.
        return shadowOf((WebView) a.findViewById(R.id.layout_detail_pesan).findViewById(R.id.txtisi_pesan)).getLastLoadDataWithBaseURL().data;
    }

    private static String pdfUrl(MainMenuActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private JsonObject owner() {
        // Edits to this object show up in the server's later answers, which the pull-to-refresh
        // tests rely on by removing entries after the first load.
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    private void refresh(Activity a) throws Exception {
        // SwipeRefreshLayout gives no public way to fire its listener, so the private mListener
        // field is read and onRefresh called as a pull would; if the screen set no listener, the
        // value is null and the call throws NullPointerException.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.scwhatson))).onRefresh();
        settle();
    }

    @Test
    public void messageListMarksUnreadOnes() {
        MainMenuActivity main = openMessages();
        assertEquals("MESSAGE", ((TextView) main.findViewById(R.id.lblheader)).getText().toString());
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recy_message)).getAdapter().getItemCount());
        // Row 0 is expected with news_terang here, while closeReturnsToReloadedList expects
        // news_gelap for the same row once it has been read, so the icon follows the read flag.
        assertEquals("Jadwal Fogging", text(row(main, R.id.recy_message, 0), R.id.txtjudul_pesan));
        assertEquals(R.mipmap.news_terang, icon(row(main, R.id.recy_message, 0)));
        assertEquals(R.mipmap.greeting_gelap, icon(row(main, R.id.recy_message, 2)));
    }

    @Test
    public void tapOpensDetailAndMarksRead() {
        MainMenuActivity main = openMessages();
        // The click goes to a freshly bound copy of row 1, not an attached child; the detail still
        // opens because the handler comes from binding.
        row(main, R.id.recy_message, 1).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_detail_pesan).getVisibility());
        assertEquals("Progres Tower B", text(main.findViewById(R.id.layout_detail_pesan), R.id.txtjudul_pesan));
        // endsWith rather than equals, because the page wraps the message body in more HTML before
        // it.
        assertTrue(page(main).endsWith("<p>Pembangunan struktur Tower B telah mencapai lantai 12.</p>"));
        // The tapped row 1 matches messages[1] in the seed data, whose read flag the app's request
        // must have set to true.
        assertTrue(owner().getAsJsonArray("messages").get(1).getAsJsonObject().get("read").getAsBoolean());
    }

    @Test
    public void closeReturnsToReloadedList() {
        MainMenuActivity main = openMessages();
        row(main, R.id.recy_message, 0).performClick();
        settle();
        main.findViewById(R.id.btnclose).performClick();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.layout_detail_pesan).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.recy_message).getVisibility());
        assertEquals("MAIN", MainMenuActivity.statusBack);
        // After close the list is loaded again, so row 0 now shows the read icon instead of
        // news_terang.
        assertEquals(R.mipmap.news_gelap, icon(row(main, R.id.recy_message, 0)));
    }

    @Test
    public void readMarkLowersUnreadCountToNone() {
        // With messages[1] and invoice 2 of unit 0 already read, the message opened next is
        // expected to be the only unread item; lblnew shows on arrival and is gone after close
        // reloads the count.
        owner().getAsJsonArray("messages").get(1).getAsJsonObject().addProperty("read", true);
        owner().getAsJsonArray("units").get(0).getAsJsonObject().getAsJsonArray("invoices").get(2).getAsJsonObject()
                .addProperty("read", true);
        MainMenuActivity main = openMessages();
        assertEquals(View.VISIBLE, MainMenuActivity.lblnew.getVisibility());
        row(main, R.id.recy_message, 0).performClick();
        settle();
        main.findViewById(R.id.btnclose).performClick();
        settle();
        assertEquals(View.GONE, MainMenuActivity.lblnew.getVisibility());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void rowBoundAgainTakesTheLookOfItsNewMessage() {
        // A deep copy, so the new entry's edits leave messages[0] untouched; its later tgljam is
        // why the test binds it at position 0.
        JsonObject bill = owner().getAsJsonArray("messages").get(0).getAsJsonObject().deepCopy();
        bill.addProperty("tgljam", "2024-06-30 08:00:00");
        bill.addProperty("jenis", "BILLING_SUDAH_BAYAR");
        bill.addProperty("read", true);
        owner().getAsJsonArray("messages").add(bill);
        MainMenuActivity main = openMessages();
        RecyclerView list = main.findViewById(R.id.recy_message);
        // One holder of view type 0 is bound to two positions in turn, proving that binding resets
        // the paid label and text colour instead of keeping the previous message's look.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);   // the read bill
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.paid).getVisibility());
        list.getAdapter().bindViewHolder(holder, 1);   // unread news
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.paid).getVisibility());
        // The colour after rebinding must equal that of a holder bound fresh to position 1.
        assertEquals(((TextView) row(main, R.id.recy_message, 1).findViewById(R.id.txtisi_pesan)).getCurrentTextColor(),
                ((TextView) holder.itemView.findViewById(R.id.txtisi_pesan)).getCurrentTextColor());
    }

    @Test
    public void pullToRefreshReloadsAfterFirstLoad() throws Exception {
        MainMenuActivity main = openMessages();
        // Removed only after the first load, so just the refresh can see it: 3 rows drop to 2.
        owner().getAsJsonArray("messages").remove(2);
        refresh(main);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recy_message)).getAdapter().getItemCount());
    }

    @Test
    public void messageScreenCopiesVirtualAccountOfCurrentInvoice() {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        settle();
        // With statusBack "PESAN", ly_back leads to MessageFragment instead of the main menu; copy
        // there then takes the virtual account of the billing screen's current invoice.
        MainMenuActivity.statusBack = "PESAN";   // as a message opened on the message screen leaves it
        main.findViewById(R.id.ly_back).performClick();
        assertTrue(shown(main) instanceof MessageFragment);
        main.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("8808 1230 0101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A pending invoice whose detail can't be fetched (no server): the screen says so, Back and
     * pull-to-refresh work on its list again (the list load is tried, and fails too).
     */
    private void detailThatCannotBeFetched(Consumer<MainMenuActivity> open) throws Exception {
        MainMenuActivity main = loginAsOwner();
        // The pending invoice's id is set before the server stops, so the detail fetch is
        // attempted and fails.
        MyConstant.ID_INV = "INV-2406-0101";
        server.stop();
        open.accept(main);
        settle();
        // The failure is reported as a dialog titled "No connection", and statusBack is left at
        // "MAIN" so Back works on the list again.
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("MAIN", MainMenuActivity.statusBack);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        refresh(main);
        // A different latest dialog after refresh shows the list load was tried again and failed
        // too; assertNotSame compares identity, not title.
        assertNotSame(failed, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void messageDetailThatCannotBeFetched() throws Exception {
        detailThatCannotBeFetched(main -> main.findViewById(R.id.ly_message).performClick());
    }

    @Test
    public void billingDetailThatCannotBeFetched() throws Exception {
        detailThatCannotBeFetched(MainMenuActivity::keBilling);
    }

    @Test
    public void billingLeftBeforeItsUnitsCome() {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        // executePendingTransactions only commits the fragment change; the screen's answers are
        // not yet handled, so keProject replaces it first and shown() settles them afterwards,
        // with ProjectFragment expected to stay.
        main.getSupportFragmentManager().executePendingTransactions();   // opened, its calls sent
        main.keProject();
        main.getSupportFragmentManager().executePendingTransactions();   // left before an answer is handled
        assertTrue(shown(main) instanceof ProjectFragment);
    }

    @Test
    public void billingShowsUnitsAndInvoiceSummaryPerUnit() {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        settle();
        Spinner units = main.findViewById(R.id.spinnerKdUnit);
        // The owner has two units; the first, A-0101, shows its June 2024 invoice of Rp.
        // 1.300.000,00 with no denda line.
        assertEquals(2, units.getCount());
        assertEquals("A-0101", ((TextView) main.findViewById(R.id.lot_no)).getText().toString());
        assertEquals("Juni 2024", ((TextView) main.findViewById(R.id.tglinv)).getText().toString());
        assertEquals("Rp. 1.300.000,00", ((TextView) main.findViewById(R.id.amount_up)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.denda).getVisibility());
        // Selecting index 1 reloads the summary for A-0507, whose invoice is Paid.
        units.setSelection(1);
        settle();
        assertEquals("A-0507", ((TextView) main.findViewById(R.id.lot_no)).getText().toString());
        assertEquals("Rp. 50.000,00", ((TextView) main.findViewById(R.id.amount_d)).getText().toString());
        assertEquals("Paid", ((TextView) main.findViewById(R.id.stsbill)).getText().toString());
    }

    @Test
    public void billListDetailAndReadMark() {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        settle();
        // The billing screen reuses recy_message for its bill list.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recy_message)).getAdapter().getItemCount());
        View june = row(main, R.id.recy_message, 0);
        assertEquals("Tagihan Juni 2024", text(june, R.id.txtjudul_pesan));
        assertEquals("Unpaid", text(june, R.id.paid));
        assertEquals(R.mipmap.billing_terang, icon(june));
        june.performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_detail_pesan).getVisibility());
        assertTrue(page(main).contains("No. invoice INV-2406-0101"));
        // Row 0, the June bill, corresponds to invoices[2] of unit 0, which the detail request
        // marks read.
        assertTrue(owner().getAsJsonArray("units").get(0).getAsJsonObject().getAsJsonArray("invoices").get(2)
                .getAsJsonObject().get("read").getAsBoolean());
    }

    @Test
    public void billingPullToRefreshReloadsAfterFirstLoad() throws Exception {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        settle();
        // Removing invoice 0 after the first load leaves 2 rows once refresh reloads.
        owner().getAsJsonArray("units").get(0).getAsJsonObject().getAsJsonArray("invoices").remove(0);
        refresh(main);
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recy_message)).getAdapter().getItemCount());
    }

    @Test
    public void copyOpensVirtualAccountPanel() {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        settle();
        // On a unit with a virtual account, copy opens the bankx panel listing two banks, BCA
        // first; closing it hides bankx and shows camount again.
        main.findViewById(R.id.copy).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.bankx).getVisibility());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recy_bank)).getAdapter().getItemCount());
        View bca = row(main, R.id.recy_bank, 0);
        assertEquals("BCA", text(bca, R.id.nbank));
        assertEquals("8808 1230 0101", text(bca, R.id.va));
        main.findViewById(R.id.closebank).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.bankx).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.camount).getVisibility());
    }

    @Test
    public void unitWithoutVirtualAccountSaysSo() {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        settle();
        ((Spinner) main.findViewById(R.id.spinnerKdUnit)).setSelection(1);
        settle();
        main.findViewById(R.id.copy).performClick();
        assertEquals("Virtual Account Belum Tersedia, mohon menghubungi CS terimkasih.", dialogMessage());
        assertEquals(View.GONE, main.findViewById(R.id.bankx).getVisibility());
    }

    @Test
    public void viewInvoiceOpensItsDocument() {
        MainMenuActivity main = loginAsOwner();
        main.keBilling();
        settle();
        // The document URL is built from the server's base URL and the current invoice id
        // INV-2406-0101.
        main.findViewById(R.id.invView).performClick();
        assertTrue(shown(main) instanceof WebViewPdfFragment);
        assertEquals(server.url() + "/docs/invoice/INV-2406-0101.pdf", pdfUrl(main));
    }

    @Test
    public void downloadListOpensDocument() {
        MainMenuActivity main = loginAsOwner();
        main.keDownload();
        settle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recy_all)).getAdapter().getItemCount());
        // Row 1 of the two documents opens laporan_2023.pdf in WebViewPdfFragment.
        row(main, R.id.recy_all, 1).performClick();
        assertTrue(shown(main) instanceof WebViewPdfFragment);
        assertEquals(server.url() + "/docs/laporan_2023.pdf", pdfUrl(main));
    }
}
