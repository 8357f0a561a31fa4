/*
 * Exercises the request forms that MainMenuActivity opens (unit defect, public area, layanan,
 * finance, marketing, access card and goods permit) against the server object from the base class,
 * whose data() JSON and calls list record what each form sent. A test opens a form with open,
 * fills it through pick, type, pickFromGallery or startCamera, sends it with saveAndConfirm, then
 * reads the newest record with last(kind) and the dialogs or toasts the form showed. The shared
 * main field, Robolectric's list of shown dialogs and the main looper, which most helpers idle,
 * link the steps. Several tests edit unit(i) before logging in, which changes what the forms are
 * given.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.midanix.bandung.icm.fragment.UnitDefectFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RequestFormTest extends AppTestBase {

    private MainMenuActivity main;

    /** Opens a form with one of MainMenuActivity's ke* methods and waits for its lookups. */
    private Fragment open(MainMenuActivity m, Runnable ke) {
        // main is set before ke runs, because lambdas such as () -> main.keCustReq() read the
        // field at the moment they run.
        main = m;
        ke.run();
        settle();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T extends View> T view(int id) {
        // The result is cast to whatever type the caller assigns it to; a wrong type fails there
        // with ClassCastException.
        return main.findViewById(id);
    }

    /** Picks a spinner row and lets the spinner report it. */
    private void pick(int spinnerId, int position) {
        Spinner s = view(spinnerId);
        s.setSelection(position);
        // The spinner's selected callback runs on the looper, not inside setSelection, so the
        // looper runs 100 ms before waiting for any lookup that the choice sets off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /** Save, then Yes in the confirm dialog; waits for the answer. */
    private void saveAndConfirm() {
        view(R.id.btnsave).performClick();
        // If save fails a check and shows a toast instead, the latest dialog is an older one and
        // the label assertion fails.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save this request?", ((TextView) confirm.findViewById(R.id.lblmsgx)).getText().toString());
        confirm.findViewById(R.id.btnstorage).performClick();
        settle();
    }

    /** A small picture handed back as the gallery's answer (request code 1). */
    private void pickFromGallery(Fragment form) throws IOException {
        File f = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 PNG is the smallest real picture that the form can decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // onActivityResult is called straight on the fragment with request code 1, skipping the
        // gallery app.
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Camera from the upload options; the camera app writes its picture where the app asked it to. */
    private Intent startCamera() throws IOException {
        // The camera activity and its ACTION_IMAGE_CAPTURE filter with the DEFAULT category are
        // registered with the package manager so that the capture intent resolves.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        view(R.id.btnupload_first).performClick();
        assertEquals("Options", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 0 of the Options dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent shot = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri target = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's FileProvider authority, not be a plain file Uri.
        assertEquals("com.midanix.bandung.icm.fileprovider", target.getAuthority());
        // The test plays the camera app's part and writes a JPEG into the external Pictures
        // directory, under the Uri's last path segment as the file name.
        File taken = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), target.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(taken)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return shot;
    }

    /** The permissions asked for since the last call; each question is answered (nothing granted). */
    private List<String> permissionsAsked() {
        List<String> asked = new ArrayList<>();
        // Drains every intent started for a result until none are left; intents without the
        // permission-names extra are dropped unanswered.
        for (ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult(); r != null;
                r = shadowOf(main).getNextStartedActivityForResult()) {
            String[] names = r.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            if (names != null) {
                asked.addAll(Arrays.asList(names));
                // Each permission request is answered with empty name and result arrays, so no
                // permission is granted.
                shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[0])
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[0]));
            }
        }
        return asked;
    }

    private void runLooperFor(long millis) throws InterruptedException {
        // Keeps draining the main looper for a wall-clock span, idling about every 20 ms, so work
        // handed back during that span is run; 1500 ms gives roughly 75 passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JsonObject unit(int i) {
        // customers[0].units[i] in the server data; tests change it before logging in.
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("units").get(i).getAsJsonObject();
    }

    private JsonObject last(String kind) {
        JsonArray a = server.data().getAsJsonArray(kind);
        // Newest entry of the named array, e.g. "complaints" or "permits"; an empty array throws.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private String latestTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /** Whether a message dialog with this text was shown (later dialogs may cover it). */
    private static boolean shown(String msg) {
        // Scans every dialog shown so far, so a message that a later dialog covers is still found.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded by hand; String.valueOf turns
            // a null message into "null" rather than throwing.
            if (d instanceof android.app.AlertDialog && !(d instanceof android.app.ProgressDialog)
                    && msg.equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    private boolean progressShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof android.app.ProgressDialog && d.isShowing();
    }

    @Test
    public void ownerMenuShowsOwnerButtonsThatOpenForms() {
        open(loginAsOwner(), () -> main.keCustReq());
        // Opening the menu must have asked the server for the customer's units.
        assertTrue(server.calls.contains("clogin/get_dataunit_cust"));
        assertEquals(View.VISIBLE, view(R.id.button1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button8).getVisibility());
        view(R.id.button4).performClick();
        // button4 shows only a message and changes no screen.
        assertEquals("Cooming Soon", dialogMessage());
        view(R.id.button1).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof UnitDefectFragment);
    }

    @Test
    public void tenantMenuHidesOwnerButtons() {
        // login(...) returns the tenant's activity, which open stores in main before keCustReq
        // runs.
        open(login("6285711112222", "melati22"), () -> main.keCustReq());
        assertEquals(View.GONE, view(R.id.button1).getVisibility());
        assertEquals(View.GONE, view(R.id.button2).getVisibility());
        assertEquals(View.GONE, view(R.id.button8).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.button5).getVisibility());
    }

    @Test
    public void unitDefectSendsPhotosAndStartsAnew() throws IOException {
        Fragment form = open(loginAsOwner(), () -> main.keUnitDefect());
        // Spinner row 0 is the placeholder; row 1 is sent as jenis_id 11 with title PLUMBING, and
        // row 6 below as jenis_id 1 with UNIT COMPLAINT.
        pick(R.id.txtjudul_pesan, 1);
        type(R.id.txtisi_pesan, "Keran dapur bocor");
        pickFromGallery(form);
        pickFromGallery(form);
        saveAndConfirm();
        assertEquals("Permintaan Terkirim", latestTitle());
        JsonObject c = last("complaints");
        assertEquals("A-0101", c.get("unit").getAsString());
        assertEquals("11", c.get("jenis_id").getAsString());
        assertEquals("PLUMBING", c.get("title").getAsString());
        assertEquals("1", c.get("status_id").getAsString());
        // The two gallery picks give two photos.
        assertEquals(2, c.getAsJsonArray("photos").size());
        // the form is empty again and the title shows the placeholder
        assertEquals("", ((EditText) view(R.id.txtisi_pesan)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.firstUpload).getVisibility());
        assertEquals(0, ((Spinner) view(R.id.txtjudul_pesan)).getSelectedItemPosition());
        // the next request goes out once a title is picked again
        pick(R.id.txtjudul_pesan, 6);
        type(R.id.txtisi_pesan, "Pintu lemari lepas");
        saveAndConfirm();
        assertEquals("1", last("complaints").get("jenis_id").getAsString());
        assertEquals("UNIT COMPLAINT", last("complaints").get("title").getAsString());
    }

    @Test
    public void unitDefectChecksTitleThenDescription() {
        open(loginAsOwner(), () -> main.keUnitDefect());
        view(R.id.btnsave).performClick();
        assertEquals("The title must be select item...", ShadowToast.getTextOfLatestToast());
        pick(R.id.txtjudul_pesan, 2);
        view(R.id.btnsave).performClick();
        assertEquals("The description must be fill...", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(server.calls.contains("complain/addComplain"));
    }

    @Test
    public void refusedSendShowsServerMessageAndClosesProgress() {
        open(loginAsOwner(), () -> main.keUnitDefect());
        pick(R.id.txtjudul_pesan, 3);
        // Three spaces get past the form's own empty check, so the request goes out and its
        // refusal comes back as a dialog.
        type(R.id.txtisi_pesan, "   ");
        int before = server.data().getAsJsonArray("complaints").size();
        saveAndConfirm();
        assertEquals("The description must be fill...", dialogMessage());
        // The progress dialog must be closed on a refusal as well as on success.
        assertFalse(progressShowing());
        assertEquals(before, server.data().getAsJsonArray("complaints").size());
    }

    @Test
    public void cameraPhotoIsRemovedAfterConfirmationAndCountIsLimited() throws IOException {
        Fragment form = open(loginAsOwner(), () -> main.keUnitDefect());
        Intent shot = startCamera();
        // The result comes back with null data, so the form must find the picture through the Uri
        // it sent when the camera started.
        shadowOf(main).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(View.GONE, view(R.id.firstUpload).getVisibility());
        RecyclerView list = view(R.id.recy_img);
        // Measure and layout are needed before findViewHolderForAdapterPosition can return a
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_remove).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this image?", ((TextView) confirm.findViewById(R.id.lblmsgx)).getText().toString());
        // Yes removes the only photo, so the first-upload placeholder returns.
        confirm.findViewById(R.id.btnstorage).performClick();
        assertEquals(View.VISIBLE, view(R.id.firstUpload).getVisibility());
        // Eleven pictures fill the limit.
        for (int i = 0; i < 11; i++) {
            pickFromGallery(form);
        }
        list.measure(0, 0);
        list.layout(0, 0, 2000, 1000);
        // Row 0 holds the add-more button; tapping it at the limit shows the message instead of
        // adding a picture.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnupload_multi).performClick();
        assertEquals("Mohon maaf anda hanya dapat memasukan 11 foto, sisa nya akan di input saat pengecekan unit anda, Terimkasih", dialogMessage());
    }

    @Test
    public void publicAreaSendsSecurityRequest() {
        open(loginAsOwner(), () -> main.kePublicArea());
        // Public area row 2 is sent as jenis_id 14, and the spinner then goes back to row 0.
        pick(R.id.txtjudul_pesan, 2);
        type(R.id.txtisi_pesan, "Satpam tidak ada di pos malam hari");
        saveAndConfirm();
        assertEquals("Permintaan Terkirim", latestTitle());
        assertEquals("14", last("complaints").get("jenis_id").getAsString());
        assertEquals(0, ((Spinner) view(R.id.txtjudul_pesan)).getSelectedItemPosition());
    }

    @Test
    public void layananSendsCableTvRequest() {
        open(loginAsOwner(), () -> main.keLayanan());
        // Layanan row 2 is sent as jenis_id 8 with title TV KABEL.
        pick(R.id.txtjudul_pesan, 2);
        type(R.id.txtisi_pesan, "Siaran TV kabel hilang");
        saveAndConfirm();
        assertEquals("8", last("complaints").get("jenis_id").getAsString());
        assertEquals("TV KABEL", last("complaints").get("title").getAsString());
    }

    @Test
    public void financeSendsRequestAfterChecks() {
        open(loginAsOwner(), () -> main.keFinance());
        // Finance takes a typed title, so it checks title then description with toasts, and
        // reports success as a message, not as a title.
        view(R.id.btnsave).performClick();
        assertEquals("The title must be fill...", ShadowToast.getTextOfLatestToast());
        type(R.id.txtjudul_pesan, "Denda salah hitung");
        view(R.id.btnsave).performClick();
        assertEquals("The description must be fill...", ShadowToast.getTextOfLatestToast());
        type(R.id.txtisi_pesan, "Tagihan Juni ada denda padahal sudah bayar");
        saveAndConfirm();
        assertEquals("Permintaan Terkirim", dialogMessage());
        JsonObject c = last("complaints");
        assertEquals("3", c.get("jenis_id").getAsString());
        assertEquals("Denda salah hitung", c.get("title").getAsString());
        // The typed title is cleared after the send.
        assertEquals("", ((EditText) view(R.id.txtjudul_pesan)).getText().toString());
    }

    @Test
    public void marketingSendsRequest() {
        open(loginAsOwner(), () -> main.keMarketing());
        type(R.id.txtjudul_pesan, "Info unit 2BR");
        type(R.id.txtisi_pesan, "Mohon brosur unit 2 kamar");
        saveAndConfirm();
        // Marketing needs no spinner; the typed title and description are enough, and it sends
        // jenis_id 4.
        assertEquals("4", last("complaints").get("jenis_id").getAsString());
    }

    @Test
    public void accessCardReplacementSendsCardNumber() {
        open(loginAsOwner(), () -> main.keAccessCard());
        // Opening the form must ask the server for the unit status, which fills the count of
        // active cards.
        assertTrue(server.calls.contains("clogin/get_dataunit_status"));
        assertEquals("Total kartu aktif saat ini: 2 kartu akses", ((TextView) view(R.id.lblaccess)).getText().toString());
        // The form's first check is the description message, not a title message, because the
        // spinner already holds a title.
        view(R.id.btnsave).performClick();
        assertEquals("The description must be fill...", ShadowToast.getTextOfLatestToast());
        pick(R.id.spinnerTitel, 1);
        // spinnerTitel row 1 reveals spinnerItem, and the card picked there is sent as no_access.
        assertEquals(View.VISIBLE, view(R.id.spinnerItem).getVisibility());
        pick(R.id.spinnerItem, 1);
        type(R.id.txtisi_pesan, "Kartu hilang");
        saveAndConfirm();
        assertEquals("Permintaan Terkirim", latestTitle());
        JsonObject c = last("complaints");
        assertEquals("6", c.get("jenis_id").getAsString());
        assertEquals("PENGGANTIAN ACCESS CARD", c.get("title").getAsString());
        assertEquals("0012345602", c.get("no_access").getAsString());
        // the form is back at a new card, as the next request will send
        assertEquals(0, ((Spinner) view(R.id.spinnerTitel)).getSelectedItemPosition());
    }

    @Test
    public void accessCardFirstUnitNotHandedOverIsCheckedOnce() throws InterruptedException {
        // Unit 0 is marked not handed over before login, so the form refuses it as soon as it
        // opens.
        unit(0).addProperty("str", false);
        main = loginAsOwner();
        main.keAccessCard();
        waitFor(() -> shown("Mohon Maaf Unit A-0101 Belum Serah Terima"));
        // The looper runs for 1.5 s after the message so that any repeat check would have time to
        // be made.
        runLooperFor(1500);
        // The calls list is copied first so it is counted as a snapshot; the status lookup must
        // appear exactly once.
        assertEquals(1, Collections.frequency(new ArrayList<>(server.calls), "clogin/get_dataunit_status"));
    }

    @Test
    public void accessCardUnitWithoutCardsSendsNoCard() {
        // Unit 1 is marked handed over, so choosing it is allowed; it has no cards, so the count
        // shows 0 and no_access is sent empty.
        unit(1).addProperty("str", true);
        open(loginAsOwner(), () -> main.keAccessCard());
        pick(R.id.spinnerKdUnit, 1);
        assertEquals("Total kartu aktif saat ini: 0 kartu akses", ((TextView) view(R.id.lblaccess)).getText().toString());
        pick(R.id.spinnerTitel, 1);
        type(R.id.txtisi_pesan, "Kartu hilang");
        saveAndConfirm();
        assertEquals("A-0507", last("complaints").get("unit").getAsString());
        assertEquals("", last("complaints").get("no_access").getAsString());
    }

    @Test
    public void accessCardRefusesUnitNotHandedOver() {
        open(loginAsOwner(), () -> main.keAccessCard());
        // In the unchanged data unit 1 is refused, and the spinner must return to the first unit,
        // A-0101.
        pick(R.id.spinnerKdUnit, 1);
        assertTrue(shown("Mohon Maaf Unit A-0507 Belum Serah Terima"));
        // the form goes back to the first unit, whose cards are shown
        assertEquals("A-0101", ((TextView) ((Spinner) view(R.id.spinnerKdUnit)).getSelectedView().findViewById(R.id.kdunit)).getText().toString());
    }

    @Test
    public void goodsPermitSendsDateTimeAndPhoto() throws IOException {
        Fragment form = open(loginAsOwner(), () -> main.keBarang());
        // The permit form checks date before time, each with its own toast.
        view(R.id.btnsave).performClick();
        assertEquals("The date must be select...", ShadowToast.getTextOfLatestToast());
        view(R.id.txttgl).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so index 0 is January and tgl_ijin is sent with month 01.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.btnsave).performClick();
        assertEquals("The time must be select...", ShadowToast.getTextOfLatestToast());
        view(R.id.txtjam).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The out radio button is sent as jenis_id 2.
        view(R.id.rbkeluar).performClick();
        type(R.id.txtisi_pesan, "Keluar lemari lama");
        pickFromGallery(form);
        saveAndConfirm();
        assertEquals("Permintaan berhasil terkirim", dialogMessage());
        JsonObject p = last("permits");
        assertEquals("2", p.get("jenis_id").getAsString());
        assertEquals("2030-01-15", p.get("tgl_ijin").getAsString());
        assertEquals("14:30", p.get("jam").getAsString());
        assertEquals("A-0101", p.get("unit").getAsString());
        assertEquals(1, p.getAsJsonArray("photos").size());
        // After the send the date field is cleared.
        assertEquals("", ((TextView) view(R.id.txttgl)).getText().toString());
    }

    @Test
    public void unitDefectSkipsAPictureThatCannotBeOpened() {
        Fragment form = open(loginAsOwner(), () -> main.keUnitDefect());
        // The file does not exist, so the picture is skipped and the placeholder stays visible.
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(main.getCacheDir(), "gone.png"))));
        assertEquals(View.VISIBLE, view(R.id.firstUpload).getVisibility());
    }

    @Test
    public void cameraPhotoArrivesAfterTheScreenWasMadeAgain() throws IOException {
        Fragment form = open(loginAsOwner(), () -> main.keUnitDefect());
        Intent shot = startCamera();
        // the system recreates the screen from its saved state while the camera app is open
        UnitDefectFragment again = new UnitDefectFragment();
        // The old fragment's saved state is handed to a new instance, which replaces it at once;
        // the camera's Uri must survive in that state.
        again.setInitialSavedState(main.getSupportFragmentManager().saveFragmentInstanceState(form));
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, again).commitNow();
        settle();
        // The new instance gets request code 0 and the camera intent, and must still add the
        // photo.
        again.onActivityResult(0, Activity.RESULT_OK, shot);
        assertEquals(View.GONE, view(R.id.firstUpload).getVisibility());
    }

    @Test
    public void unitDefectAsksForCameraWithStorage() {
        main = loginAsOwner();
        // Answers and drops the question the main menu asks on its own, so the next call sees only
        // the form's.
        permissionsAsked();   // the menu's own question, answered
        open(main, () -> main.keUnitDefect());
        assertTrue(permissionsAsked().contains(Manifest.permission.CAMERA));
    }

    @Test
    public void formsKeepTheirTitlesWhenTheirViewIsMadeAgain() {
        // Detach and attach destroy and rebuild the view while the fragment stays, so the 2 and 7
        // titles must be loaded again into the new spinners.
        remakeView(open(loginAsOwner(), () -> main.keAccessCard()));
        assertEquals(2, ((Spinner) view(R.id.spinnerTitel)).getAdapter().getCount());
        remakeView(open(main, () -> main.keUnitDefect()));
        assertEquals(7, ((Spinner) view(R.id.txtjudul_pesan)).getAdapter().getCount());
    }

    private void remakeView(Fragment form) {
        main.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        settle();
    }

    @Test
    public void leavingFormsBeforeTheirUnitsArrive() {
        main = loginAsOwner();
        // Each entry opens a form and goes straight back to the menu, running only pending
        // transactions and not waiting, so each form is gone before its units arrive.
        for (Runnable ke : new Runnable[] {main::keMarketing, main::keFinance, main::keAccessCard, main::keUnitDefect,
                () -> main.findViewById(R.id.ly_history).performClick(), () -> main.findViewById(R.id.ly_barang).performClick()}) {
            ke.run();
            main.getSupportFragmentManager().executePendingTransactions();
            main.keCustReq();
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Once every late answer is handled, the menu must still show button1, so answers for
        // removed forms must not break it.
        settle();
        assertEquals(View.VISIBLE, view(R.id.button1).getVisibility());
    }
}
