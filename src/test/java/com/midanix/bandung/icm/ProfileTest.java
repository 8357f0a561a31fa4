/*
 * Opens the profile screen from the main menu and checks the user's fields, unit list and
 * access-card list, each row bound straight from its adapter. The picture tests tap the profile
 * image, choose camera or gallery in the dialog, and feed the activity result back through
 * ShadowActivity.receiveResult with a 40×20 JPEG written by picture(). They then check the upload
 * call, the picture field in owner()'s server data and the bitmap shown. shown() tells the square
 * seed picture from the 2:1 uploads by aspect ratio, so it can wait for the right one. Further
 * tests leave the screen before its answer arrives, or have the server refuse the upload, and
 * check that nothing breaks or changes.
 */
package com.midanix.bandung.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.midanix.bandung.icm.fragment.MainFragment;
import com.midanix.bandung.icm.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ProfileTest extends AppTestBase {

    /**
     * Returns the fragment's own root view, so later lookups by id stay inside the profile screen.
     */
    private View openProfile(MainMenuActivity main) {
        main.findViewById(R.id.profil).performClick();
        settle();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(f instanceof ProfileFragment);
        return f.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of view id in each row of the list, as its adapter binds them. */
    private static List<String> rows(View root, int list, int id) {
        RecyclerView rv = root.findViewById(list);
        // The unchecked cast lets holders be created and bound for every position in adapter
        // order, whether or not the screen lays them all out.
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            l.add(((TextView) h.itemView.findViewById(id)).getText().toString());
        }
        return l;
    }

    private JsonObject owner() {
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    /** The picture the profile shows, once one has loaded (the seed's is square, the uploads 2:1). */
    private static Bitmap shown(View profile, boolean wide) {
        ImageView img = profile.findViewById(R.id.profile_image);
        // Waits until the drawable is a bitmap of the wanted shape: a 40×20 upload gives 40 == 2 ×
        // 20, so wide is true; the square seed picture gives false.
        waitFor(() -> {
            Drawable d = img.getDrawable();
            return d instanceof BitmapDrawable && (((BitmapDrawable) d).getBitmap().getWidth()
                    == 2 * ((BitmapDrawable) d).getBitmap().getHeight()) == wide;
        });
        return ((BitmapDrawable) img.getDrawable()).getBitmap();
    }

    /** A small 2:1 picture in file, as the camera or the gallery gives it. */
    private static File picture(File file) throws IOException {
        // The 2:1 size is what shown(…, true) looks for; try-with-resources closes the stream, so
        // the JPEG is complete before the app reads it.
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the picture, then camera or gallery; gives the intent started for its result. */
    private static ShadowActivity.IntentForResult choose(MainMenuActivity main, View profile, int button) {
        profile.findViewById(R.id.profile_image).performClick();
        // The chooser is taken to be the latest dialog; button is its camera or gallery id, and
        // the started intent is returned so the test can send a result back to it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    private static Uri galleryPicture(MainMenuActivity main) throws IOException {
        // A file Uri in the cache dir, given as the data of the gallery's result.
        return Uri.fromFile(picture(new File(main.getCacheDir(), "picked.jpg")));
    }

    @Test
    public void profileShowsUserAndUnitsAndClosesToHome() {
        MainMenuActivity main = loginAsOwner();
        View v = openProfile(main);
        assertEquals("Budi Santoso", text(v, R.id.lblname_profile));
        assertEquals("+6281234567890", text(v, R.id.lblhp));
        assertEquals("budi.santoso@mail.example", text(v, R.id.lblemail));
        assertEquals("Owner", text(v, R.id.lblstatus));
        assertEquals(List.of("A-0101", "A-0507"), rows(v, R.id.recy_listunit, R.id.lblunit));
        assertEquals(List.of("Tower A Lantai 1 No. 01", "Tower A Lantai 5 No. 07"), rows(v, R.id.recy_listunit, R.id.lblcluster));
        shown(v, false);
        v.findViewById(R.id.btnclose_profile).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
        assertEquals("", MainMenuActivity.statusBack);
    }

    @Test
    public void accessCardStripShowsTheCardKinds() {
        View v = openProfile(loginAsOwner());
        assertEquals(List.of("Kartu Akses Penghuni", "Kartu Akses Parkir"), rows(v, R.id.recy_facilityd, R.id.l));
    }

    @Test
    public void galleryPictureIsUploadedStoredAndShown() throws IOException {
        MainMenuActivity main = loginAsOwner();
        View v = openProfile(main);
        ShadowActivity.IntentForResult pick = choose(main, v, R.id.btnstorage);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(main)));
        settle();
        String stored = owner().get("picture").getAsString();
        // The stored name must differ from the seed's budi.png, proving the upload replaced it.
        assertNotEquals("budi.png", stored);
        shown(v, true);
        // the profile loads the stored picture next time
        shown(openProfile(main), true);
    }

    /** Gives the phone a camera app for the capture intent. */
    private static void installCamera(MainMenuActivity main) {
        // Registers a resolve entry for ACTION_IMAGE_CAPTURE so the intent finds an activity; no
        // such app is installed and nothing runs.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void cameraPictureIsUploadedAndShown() throws IOException {
        MainMenuActivity main = loginAsOwner();
        installCamera(main);
        View v = openProfile(main);
        ShadowActivity.IntentForResult shot = choose(main, v, R.id.btncamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The photo is written under the output Uri's last path segment in the external Pictures
        // dir, as a camera would fill the file it was given; the result carries no data.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // the app's FileProvider file
        picture(new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()));
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
        // server.calls records each endpoint the app hit, so the upload is checked directly.
        assertTrue(server.calls.contains("clogin/setprofileimage"));
        assertNotEquals("budi.png", owner().get("picture").getAsString());
        shown(v, true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // decodes as a phone does: an empty file gives no picture
    public void cameraLeavingNoPhotoSendsNothing() {
        MainMenuActivity main = loginAsOwner();
        installCamera(main);
        ShadowActivity.IntentForResult shot = choose(main, openProfile(main), R.id.btncamera);
        // No picture is written, so decoding the empty file yields nothing and the app is expected
        // to send no upload.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);   // its file stays empty
        settle();
        assertFalse(server.calls.contains("clogin/setprofileimage"));
    }

    @Test
    public void profileLeftBeforeItsAnswerComes() {
        MainMenuActivity main = loginAsOwner();
        main.findViewById(R.id.profil).performClick();
        // Only the fragment change is committed here; settle() later handles the answers after the
        // profile has been closed, and MainFragment must stay.
        main.getSupportFragmentManager().executePendingTransactions();   // opened, its calls sent
        main.findViewById(R.id.btnclose_profile).performClick();
        main.getSupportFragmentManager().executePendingTransactions();   // left before an answer is handled
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MainFragment);
    }

    @Test
    public void uploadRefusedKeepsTheOldPicture() throws IOException {
        MainMenuActivity main = loginAsOwner();
        View v = openProfile(main);
        shown(v, false);
        // The server's record gets a new acak_user, so the upload is still sent but refused,
        // leaving budi.png stored and the square picture shown.
        owner().addProperty("acak_user", "ACK0CHANGED");   // the id the app holds is no longer the account's
        ShadowActivity.IntentForResult pick = choose(main, v, R.id.btnstorage);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(galleryPicture(main)));
        settle();
        assertTrue(server.calls.contains("clogin/setprofileimage"));
        assertEquals("budi.png", owner().get("picture").getAsString());
        shown(v, false);
    }
}
