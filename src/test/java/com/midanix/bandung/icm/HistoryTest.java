/*
 * Robolectric tests for the request-history screen and the goods-permit screen, each reached by
 * tapping a drawer row in the main menu after loginAsOwner(). The tests read and edit the stub
 * server's live JSON through server.data(): some stage a case before the screen loads, and others
 * check what the app wrote back after a tap. open() returns the view of whatever fragment sits in
 * content_frame, and item() lays out a RecyclerView so one of its rows can be read or tapped.
 * detail() and close() open and shut a record's detail inside that same screen view, so a test
 * pairs them before it taps another row. record() finds a complaint or permit by id in the live
 * data, so any edit made through it changes what the server answers next.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.midanix.bandung.icm.adapter.AdapterItem;
import com.midanix.bandung.icm.fragment.ViewPagerFragment;
import com.midanix.bandung.icm.helper.GlobalFunction;

import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

public class HistoryTest extends AppTestBase {
    /**
     * STEPS, DATES, LIT and DARK are parallel by index: entry k is the k-th progress step's image
     * view, its date text view, its image once the status has reached it, and its image before
     * then.
     */
    private static final int[] STEPS = {R.id.status_pesan_diterima, R.id.status_pengecheckan, R.id.status_proses, R.id.status_selesai};
    private static final int[] DATES = {R.id.tgl_status_pesan_diterima, R.id.tgl_status_pengecheckan, R.id.tgl_status_proses, R.id.tgl_status_selesai};
    private static final int[] LIT = {R.mipmap.status_pesan_diterima_1_new, R.mipmap.status_pengecekan_1_new, R.mipmap.status_proses_1_new, R.mipmap.status_selesai_1_new};
    private static final int[] DARK = {R.mipmap.status_pesan_diterima_0_new, R.mipmap.status_pengecekan_0_new, R.mipmap.status_proses_0_new, R.mipmap.status_selesai_0_new};

    /** Taps a drawer row and gives the screen it shows. */
    private View open(MainMenuActivity main, int drawerRow) {
        // settle() follows the tap so that the fragment swap and the list load it starts have run
        // before content_frame is read.
        main.findViewById(drawerRow).performClick();
        settle();
        // This gives the view of the fragment now in content_frame, and throws a
        // NullPointerException if no fragment is there.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** Row i of a list, laid out. */
    private static View item(View screen, int list, int i) {
        RecyclerView r = screen.findViewById(list);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the list measures to the full height
        // of its rows. Laying it out at that height creates every row, so findViewByPosition can
        // return row i, including rows beyond a screen's height; a row that was never laid out
        // would give null.
        r.measure(0, 0);
        r.layout(0, 0, 1000, r.getMeasuredHeight());
        return r.getLayoutManager().findViewByPosition(i);
    }

    private static int count(View screen, int list) {
        // This reads the adapter's count rather than the laid-out children, so it needs no layout
        // pass and counts every row.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    /** Taps row i of the request list and waits for its detail. */
    private void detail(View screen, int i) {
        item(screen, R.id.recy_history, i).performClick();
        settle();
    }

    private void close(View screen) {
        screen.findViewById(R.id.btnclose).performClick();
        settle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int image(View v, int id) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so tests can
        // compare an ImageView against R.mipmap ids.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int shown(View v, int id) {
        return v.findViewById(id).getVisibility();
    }

    /** A request or permit in the server's live state. */
    private JsonObject record(String kind, String id) {
        // The loop searches the live array and returns the stored object itself, so a test's edits
        // through it reach the server. An id that is absent throws an AssertionError carrying that
        // id, which fails the test.
        for (JsonElement e : server.data().getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    @Test
    public void historyListsTheUnitsRequestsAndRefreshes() {
        View h = open(loginAsOwner(), R.id.ly_history);
        assertEquals(5, count(h, R.id.recy_history));
        View first = item(h, R.id.recy_history, 0);
        assertEquals("PLUMBING", text(first, R.id.txtjudul_pesan));
        assertEquals("Keran wastafel bocor.", text(first, R.id.txtisi_pesan));
        assertEquals("21 Juni 2024 08:30", text(first, R.id.txttglrequest));
        assertEquals("Diterima", text(first, R.id.txtstatus));
        assertEquals(R.mipmap.plumbing_list, image(first, R.id.status_gmbr));
        // The first row carries the new mark and the third does not, which is how the seed data
        // stands before any detail is opened.
        assertEquals(View.VISIBLE, shown(first, R.id.status_new));
        assertEquals(View.GONE, shown(item(h, R.id.recy_history, 2), R.id.status_new));
        // a request sent meanwhile shows after pulling to refresh
        JsonObject sent = record("complaints", "4901").deepCopy();
        sent.addProperty("id", "4907");
        sent.addProperty("title", "LANTAI");
        sent.getAsJsonArray("dates").set(0, new JsonPrimitive("2024-07-01 10:00:00"));
        server.data().getAsJsonArray("complaints").add(sent);
        // The listener is SwipeRefreshLayout's private mListener field; calling its onRefresh()
        // directly does what a pull gesture would do.
        SwipeRefreshLayout swipe = h.findViewById(R.id.scwhatson);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        settle();
        assertEquals(6, count(h, R.id.recy_history));
        assertEquals("LANTAI", text(item(h, R.id.recy_history, 0), R.id.txtjudul_pesan));
    }

    @Test
    public void detailShowsStepsPhotosItemsAndItsReadMarkLowersTheBadge() {
        MainMenuActivity main = loginAsOwner();
        // Every complaint and permit except 4904 gets "reads" set to a copy of its "dates", which
        // leaves 4904 as the only unread record. The history badge is therefore visible at first
        // and must disappear once that detail is opened.
        for (String kind : new String[] {"complaints", "permits"}) {
            for (JsonElement e : server.data().getAsJsonArray(kind)) {
                JsonObject x = e.getAsJsonObject();
                if (!x.get("id").getAsString().equals("4904")) {
                    x.add("reads", x.get("dates").deepCopy());
                }
            }
        }
        View h = open(main, R.id.ly_history);
        assertEquals(View.VISIBLE, MainMenuActivity.lblnewHis.getVisibility());
        // Row 3 is request 4904, the same row that finishAndFeedbackClosesTheFinishedRequest
        // closes and checks through record("complaints", "4904").
        detail(h, 3);
        assertEquals("DINDING", text(h.findViewById(R.id.layout_detail_pesan), R.id.txtjudul_pesan));
        assertEquals("A-0101", text(h, R.id.txtKdunit));
        assertEquals(R.mipmap.status_selesai_1_new, image(h, R.id.status_selesai));
        assertEquals("25 Mei 2024 16:00", text(h, R.id.tgl_status_selesai));
        assertEquals(2, count(h, R.id.recy_img));
        assertEquals(3, count(h, R.id.recy_item));
        assertEquals("TOTAL", text(item(h, R.id.recy_item, 2), R.id.txtitem));
        assertEquals(View.GONE, MainMenuActivity.lblnewHis.getVisibility());
        // Tapping the first photo opens an AlertDialog whose content holds the imageViewz view.
        item(h, R.id.recy_img, 0).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.imageViewz));
        close(h);
        assertEquals(View.GONE, shown(h, R.id.layout_detail_pesan));
        assertEquals(View.VISIBLE, shown(h, R.id.recy_history));
        // After the detail closes, the row of the request just read no longer shows its new mark.
        assertEquals(View.GONE, shown(item(h, R.id.recy_history, 3), R.id.status_new));
    }

    @Test
    public void stepsAreLitAsFarAsTheStatusReached() {
        View h = open(loginAsOwner(), R.id.ly_history);
        for (int status = 4; status >= 1; status--) {   // rows 3..0 hold statuses 4..1
            detail(h, status - 1);
            for (int step = 0; step < STEPS.length; step++) {
                // For example, with status 2, steps 0 and 1 show their LIT image and have a date,
                // while steps 2 and 3 show DARK and have empty date text.
                assertEquals(step < status ? LIT[step] : DARK[step], image(h, STEPS[step]));
                assertEquals(step < status, !text(h, DATES[step]).isEmpty());
            }
            // The detail is closed before the next pass so that the request list is shown and its
            // rows can be tapped again.
            close(h);
        }
    }

    @Test
    public void paidStampOnlyOnAPaidRequest() {
        View h = open(loginAsOwner(), R.id.ly_history);
        // Row 4 is the paid request, and it is also the row whose feedback has already been given.
        detail(h, 4);
        assertEquals(View.VISIBLE, shown(h, R.id.paid));
        close(h);
        detail(h, 3);
        assertEquals(View.GONE, shown(h, R.id.paid));
        // the TOTAL row's style does not stay on a row bound again for an item
        RecyclerView items = h.findViewById(R.id.recy_item);
        // The item list is laid out first so that a view holder exists at adapter position 2, the
        // TOTAL row.
        item(h, R.id.recy_item, 2);
        AdapterItem.ViewHolder total = (AdapterItem.ViewHolder) items.findViewHolderForAdapterPosition(2);
        TextView price = total.itemView.findViewById(R.id.txtprice);
        // The TOTAL row's price uses the shared bold default typeface. The test then binds the
        // same holder for position 0 directly, as recycling would, and that bind must replace the
        // bold face.
        assertSame(Typeface.defaultFromStyle(Typeface.BOLD), price.getTypeface());
        ((AdapterItem) items.getAdapter()).onBindViewHolder(total, 0);
        assertNotSame(Typeface.defaultFromStyle(Typeface.BOLD), price.getTypeface());
    }

    @Test
    public void workOrderNotesShowInANoteDialog() {
        View h = open(loginAsOwner(), R.id.ly_history);
        detail(h, 3);
        h.findViewById(R.id.Vpro).performClick();
        settle();
        // The work-order notes of request 4904 are joined with a newline into a single dialog
        // message.
        assertEquals("Retak rambut, ditambal dan dicat ulang.\nCat sudah kering, mohon dicek.", dialogMessage());
    }

    @Test
    public void finishAndFeedbackClosesTheFinishedRequest() {
        MainMenuActivity main = loginAsOwner();
        View h = open(main, R.id.ly_history);
        // The paid row already has feedback, so its finish button is hidden from the start.
        assertEquals(View.GONE, shown(item(h, R.id.recy_history, 4), R.id.btnselesai));   // feedback given
        View row = item(h, R.id.recy_history, 3);
        row.findViewById(R.id.btnselesai).performClick();
        settle();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        // The second choice in the list is picked, and the record's poll is expected to hold
        // "Puas" afterwards.
        shadowOf(choose).clickOnItem(1);
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Request closed", dialogMessage());
        // The row view that was tapped updates in place, and the server record now has both a poll
        // and a closing entry.
        assertEquals(View.GONE, shown(row, R.id.btnselesai));
        assertEquals("Puas", record("complaints", "4904").get("poll").getAsString());
        assertTrue(record("complaints", "4904").has("closing"));
        // Opening the screen again reloads the list from the server, and the button stays hidden
        // on that fresh row.
        h = open(main, R.id.ly_history);
        assertEquals(View.GONE, shown(item(h, R.id.recy_history, 3), R.id.btnselesai));
    }

    @Test
    public void goodsPermitDetailShowsStepsApprovalNoteAndQrCode() {
        View b = open(loginAsOwner(), R.id.ly_barang);
        assertEquals(3, count(b, R.id.recy_history));
        detail(b, 2);   // 7003, goods in, finished and paid
        assertEquals(R.mipmap.status_selesai_1_new, image(b, R.id.status_selesai));
        assertEquals(View.VISIBLE, shown(b, R.id.paid));
        assertEquals(2, count(b, R.id.recy_item));
        close(b);
        detail(b, 1);   // 7002, goods out, approved by CS
        assertEquals("A-0101", text(b, R.id.txtKdunit));
        // A permit approved by CS shows the lit CS image and the plain security image, while its
        // finish step stays dark and it has no paid stamp.
        assertEquals(R.mipmap.status_cs_terang, image(b, R.id.status_cs));
        assertEquals(R.mipmap.status_sct, image(b, R.id.status_sct));
        assertEquals(R.mipmap.status_selesai_0_new, image(b, R.id.status_selesai));
        assertEquals(View.GONE, shown(b, R.id.paid));
        assertTrue(text(b, R.id.txt_note).contains("Ijin Keluar Barang"));
        b.findViewById(R.id.qr).performClick();
        // The QR tap opens a dialog whose qr_code view must hold a drawable.
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.qr_code);
        assertNotNull(qr.getDrawable());
        close(b);
        detail(b, 0);   // 7001, only received
        assertEquals(R.mipmap.status_pesan_diterima_1_new, image(b, R.id.status_pesan_diterima));
        assertEquals(R.mipmap.status_cs, image(b, R.id.status_cs));
        assertEquals(View.GONE, shown(b, R.id.qr));
        assertEquals(View.GONE, shown(b, R.id.txt_note));
        // Opening 7001's detail makes the app write one read entry into that permit's record on
        // the server.
        assertEquals(1, record("permits", "7001").getAsJsonArray("reads").size());
        close(b);
        ((Spinner) b.findViewById(R.id.spinnerKdUnit)).setSelection(1);
        // Selecting the spinner's second unit reloads the list for that unit, whose row 0 is
        // permit 7000.
        settle();
        detail(b, 0);   // 7000 on A-0507, checked by security
        assertEquals("A-0507", text(b, R.id.txtKdunit));
        assertEquals(R.mipmap.status_sct_warna, image(b, R.id.status_sct));
        assertEquals(View.GONE, shown(b, R.id.qr));
    }

    @Test
    public void loadingClosesOnAGoodsListLongerThanTheScreen() {
        // Twenty copies of 7001, with ids 7100 to 7119, join the three seed permits, giving the 23
        // rows counted below.
        for (int i = 0; i < 20; i++) {
            JsonObject p = record("permits", "7001").deepCopy();
            p.addProperty("id", String.valueOf(7100 + i));
            server.data().getAsJsonArray("permits").add(p);
        }
        View b = open(loginAsOwner(), R.id.ly_barang);
        assertEquals(23, count(b, R.id.recy_history));
        // After a load this long, the latest dialog must not be a ProgressDialog that is still
        // showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void goodsInApprovalNoteSaysGoodsIn() {
        // With status_id set to "2", permit 7001 shows the goods-in note and the QR button, where
        // the previous test found both hidden.
        record("permits", "7001").addProperty("status_id", "2");
        View b = open(loginAsOwner(), R.id.ly_barang);
        detail(b, 0);
        assertTrue(text(b, R.id.txt_note).contains("Ijin Masuk Barang"));
        assertEquals(View.VISIBLE, shown(b, R.id.qr));
    }

    @Test
    public void messageButtonShowsTheChatOfTheOpenRequest() {
        MainMenuActivity main = loginAsOwner();
        // A chat line of jenis "2" is added to 4901's chat; the test expects it in the icreceiv
        // view of the chat's only row.
        JsonObject line = new JsonObject();
        line.addProperty("jenis", "2");
        line.addProperty("xname", "Teknisi Gedung");
        line.addProperty("isi", "Kami datang besok pagi.");
        line.addProperty("imgs", "");
        record("complaints", "4901").getAsJsonArray("chat").add(line);
        View button = main.findViewById(R.id.btnMsg);   // the activity's, found before a screen with its own
        View h = open(main, R.id.ly_history);
        // The message button is hidden while the list shows, visible while a detail is open, and
        // hidden again after close.
        assertEquals(View.GONE, button.getVisibility());
        detail(h, 0);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        settle();
        // The chat screen is found by its fragment tag, and the test closes it with lclose before
        // closing the detail.
        Fragment chat = main.getSupportFragmentManager().findFragmentByTag("chatFragmentTag");
        assertEquals(1, count(chat.getView(), R.id.recycler_chat));
        assertEquals("Kami datang besok pagi.", text(item(chat.getView(), R.id.recycler_chat, 0), R.id.icreceiv));
        chat.getView().findViewById(R.id.lclose).performClick();
        close(h);
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void pagerPagesBetweenHistoryAndGoodsPermits() {
        MainMenuActivity main = loginAsOwner();
        // A ViewPagerFragment is shown under the tag "MAIN" and is kept in main.viewPagerFragment,
        // where page() looks up its child fragments.
        main.viewPagerFragment = new ViewPagerFragment();
        GlobalFunction.displayFragment(main.viewPagerFragment, main, "MAIN", false);
        settle();
        ViewPager2 pager = main.viewPagerFragment.getView().findViewById(R.id.view_pager);
        assertEquals(5, count(page(main, 0), R.id.recy_history));
        // Passing false skips the smooth scroll, so page 1 is created once the looper has settled.
        pager.setCurrentItem(1, false);
        settle();
        assertEquals(3, count(page(main, 1), R.id.recy_history));
    }

    @Test
    public void chatPictureFromTheGalleryIsTakenOrLeftOut() throws IOException {
        MainMenuActivity main = loginAsOwner();
        open(main, R.id.ly_history);
        Fragment history = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The preview is the history fragment's private lupImg view, read by reflection.
        View preview = ReflectionHelpers.getField(history, "lupImg");
        // a picked file that cannot be opened is left out
        history.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "gone.png"))));
        // Request code 1 with RESULT_OK and a file Uri that does not exist leaves the preview
        // hidden.
        assertEquals(View.GONE, preview.getVisibility());
        // a gallery whose rows name no file still gives its picture
        File pic = new File(main.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // An 8x8 PNG is written to the cache so the content Uri has real image bytes to serve.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://com.example.gallery/images/1");
        // The cursor holds only an _id column, so a lookup of a file path column finds nothing.
        RoboCursor rows = new RoboCursor();
        rows.setColumnNames(Collections.singletonList("_id"));
        rows.setResults(new Object[][] {{1}});
        shadowOf(main.getContentResolver()).setCursor(picked, rows);
        // Each call opens a fresh stream on the PNG, so every read of the Uri starts from the
        // first byte.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(pic);
            } catch (FileNotFoundException e) {
                // Supplier.get cannot throw a checked exception, so the FileNotFoundException is
                // wrapped in an UncheckedIOException.
                throw new UncheckedIOException(e);
            }
        });
        history.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, preview.getVisibility());
    }

    private static View page(MainMenuActivity main, int i) {
        return main.viewPagerFragment.getChildFragmentManager().findFragmentByTag("f" + i).getView();
    }
}
