package com.midanix.bandung.icm;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.midanix.bandung.icm.helper.GlobalVariable;
import com.midanix.bandung.icm.helper.MyConstant;
import com.midanix.bandung.icm.network.MyRetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stand-in server (icm.server points the app at it) and resets the
 * app's statics that outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String PHONE = "6281234567890";
    protected static final String PASSWORD = "rahasia1";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("icm.server", server.url());
        MainMenuActivity.statusBack = "";
        MyConstant.TIPE_PESAN = "MSG";
        MyConstant.ID_INV = "";
        MyConstant.LAT_PRY = 0;
        MyConstant.LONG_PRY = 0;
        GlobalVariable.LOT_NO = "";
        // FileProvider keeps each authority's folders; every Robolectric test has new ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("icm.server");
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits until the app has no call in flight, the server has answered every call made so far
     * and the answers are handled.
     */
    protected void settle() {
        Dispatcher inFlight;
        try {
            Field client = MyRetrofitClient.class.getDeclaredField("client");
            client.setAccessible(true);
            inFlight = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int seen;
        do {
            seen = server.calls.size();
            waitFor(() -> inFlight.runningCallsCount() + inFlight.queuedCallsCount() == 0);
            long end = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        } while (server.calls.size() != seen || inFlight.runningCallsCount() + inFlight.queuedCallsCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one started last (null when none). */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the login screen as the app's start opens it. */
    protected MainMenuActivity login(String phone, String password) {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // the started screens are one list for the whole app: take the splash screen's, the last
        Intent next = null;
        for (Intent i = shadowOf(splash).getNextStartedActivity(); i != null; i = shadowOf(splash).getNextStartedActivity()) {
            next = i;
        }
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.txtphone)).setText(phone);
        ((EditText) login.findViewById(R.id.txtpass)).setText(password);
        login.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainMenuActivity main = (MainMenuActivity) follow(login);
        settle();
        return main;
    }

    protected MainMenuActivity loginAsOwner() {
        return login(PHONE, PASSWORD);
    }

    /** Waits for a message dialog (not a progress one) and gives its text. */
    protected static String dialogMessage() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
