package com.midanix.bandung.icm;

import android.os.Bundle;

import com.midanix.bandung.icm.helper.MyFunction;
import com.midanix.bandung.icm.helper.SessionManager;

/**
 * Launcher, also opened by a tapped notification. It stores the notification that
 * MyNotificationManager put on the intent, for MainMenuActivity and its screens to route on, then
 * opens the login screen or the main menu.
 */
public class SplashScreenActivity extends MyFunction {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        SessionManager sessionManager = new SessionManager(this);
        // A start without the extras (the launcher icon) keeps whatever notification is stored.
        String jenis = getIntent().getStringExtra("JENIS");
        if (jenis != null) {
            sessionManager.createSessionNotif(jenis,
                    getIntent().getStringExtra("ISIH"),
                    getIntent().getStringExtra("ISID"),
                    getIntent().getStringExtra("UNIT"),
                    getIntent().getStringExtra("IDN"));
        }
        sessionManager.checkLogin();
        finish();
    }
}
