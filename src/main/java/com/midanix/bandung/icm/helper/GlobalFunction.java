package com.midanix.bandung.icm.helper;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.midanix.bandung.icm.MainMenuActivity;
import com.midanix.bandung.icm.R;

import java.io.ByteArrayOutputStream;

/**
 * Helpers shared by the screens.
 */
public class GlobalFunction {
    private static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni",
            "Juli", "Agustus", "September", "Oktober", "November", "Desember"};

    /**
     * Shows the fragment in the main menu's content frame and stores backTag in
     * MainMenuActivity.statusBack, which names the screen that Back returns to. Back navigation is
     * done by MainMenuActivity from statusBack alone, so no transaction goes on the back stack and
     * the last flag (false for the main-level screens) changes nothing here.
     */
    public static void displayFragment(Fragment fragment, AppCompatActivity activity, String backTag, boolean subScreen) {
        MainMenuActivity.statusBack = backTag;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") to an Indonesian date such as "5 Januari 2024 14:30"
     * ("5 Januari 2024"). Null gives "", a text of another form is returned as it is.
     */
    public static String convertDateSQLToIndo(String sqlDate) {
        if (sqlDate == null) {
            return "";
        }
        String text = sqlDate.trim();
        if (!text.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?")) {
            return sqlDate;
        }
        int month = Integer.parseInt(text.substring(5, 7));
        if (month < 1 || month > 12) {
            return sqlDate;
        }
        String date = Integer.parseInt(text.substring(8, 10)) + " " + BULAN[month - 1] + " " + text.substring(0, 4);
        return text.length() > 10 ? date + " " + text.substring(11, 16) : date;
    }

    /**
     * The image as JPEG in Base64 text without line breaks; "" for no image.
     */
    public static String getBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
