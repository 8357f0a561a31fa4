package com.midanix.bandung.icm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would (README): the stand-in server, then the launcher activity under
 * Robolectric, following each activity it starts; given a phone number and password (the system
 * properties icm.phone and icm.password) it types them into the login
 * screen. Writes a screenshot of the screen it lands on to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(AppStart.class);
        r.getFailures().forEach(f -> System.out.println("FAILED: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (Activity next = follow(screen); next != null; next = follow(screen)) {
            screen = next;
        }
        String phone = System.getProperty("icm.phone");
        if (screen instanceof LoginActivity && phone != null) {
            ((EditText) screen.findViewById(R.id.txtphone)).setText(phone);
            ((EditText) screen.findViewById(R.id.txtpass)).setText(System.getProperty("icm.password", ""));
            screen.findViewById(R.id.btnlogin).performClick();
            settle();
            Activity next = follow(screen);
            screen = next == null ? screen : next;
        }
        settle();
        View root = screen.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screen.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("App start: landed on " + screen.getClass().getSimpleName() + ", screenshot " + out.getAbsolutePath());
    }
}
