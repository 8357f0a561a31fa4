package com.midanix.bandung.icm.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.midanix.bandung.icm.LoginActivity;
import com.midanix.bandung.icm.MainMenuActivity;

/**
 * Wraps the "bandung" preferences file, which holds the login session and the latest notification.
 * Every instance built from a Context reads and writes this same file.
 */
public class SessionManager extends MyFunction {
    /**
     * Set only in onCreate. Instances made through the constructors leave it null.
     */
    public SessionManager sessionManager;
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // The context this manager was built from; logout starts and finishes from it
    Context context;

    // Shared pref mode
    int mode = Context.MODE_PRIVATE;

    // Shared preferences file name
    private static final String pref_name = "bandung";

    private static final String IS_LOGIN = "IS_LOGIN";
    private static final String JWT = "JWT";
    public static final String jwt_fp_oss = "jwt_forgot_pin_oss";
    private static final String TOKEN = "TOKEN";
    private static final String NMC = "NMC";
    private static final String ACKC = "ACKC";
    private static final String STR = "STR";
    private static final String LOGO = "LOGO";
    private static final String OWN = "OWN";
    private static final String ID_LOGIN = "ID_LOGIN";
    private static final String KDC = "KDC";

    public static final String jenis_notif = "jenis_n";
    public static final String isih_notif = "isih_n";
    public static final String isid_notif = "isid_n";
    public static final String unit_notif = "unit_n";
    public static final String idn_notif = "idn_n";

    /**
     * Leaves pref and editor null, so every getter and setter throws NullPointerException on such
     * an instance.
     */
    public SessionManager() {
    }

    /**
     * Stores the context in the static field c, so the most recently constructed manager decides
     * which context checkLogin starts activities from. logout uses this manager's own context.
     */
    public SessionManager(Context context) {
        SessionManager.c = context;
        this.context = context;
        pref = context.getSharedPreferences(pref_name, this.mode); // 0 - for private mode
        // One editor is kept for the object's lifetime. Values put on it stay pending until a
        // commit.
        editor = pref.edit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a second manager on the application context, which also replaces the static
        // context c.
        sessionManager = new SessionManager(getApplicationContext());
    }

    /**
     * Notification getters return an empty string when nothing has been stored.
     */
    public String getJenis_notif() {
        return pref.getString(jenis_notif, "");
    }

    public String getIsih_notif() {
        return pref.getString(isih_notif, "");
    }

    public String getIsid_notif() {
        return pref.getString(isid_notif, "");
    }

    public String getUnit_notif() {
        return pref.getString(unit_notif, "");
    }

    public String getIdn_notif() {
        return pref.getString(idn_notif, "");
    }

    /**
     * Holds a single notification: each call overwrites all five values of the previous one.
     */
    public void createSessionNotif(String jenis, String isih, String isid, String unit, String idn) {
        editor.putString(jenis_notif, jenis);
        editor.putString(isih_notif, isih);
        editor.putString(isid_notif, isid);
        editor.putString(unit_notif, unit);
        editor.putString(idn_notif, idn);
        editor.commit();
    }

    /**
     * Writes every session value in one commit so readers never see half a session. putBoolean
     * unboxes str_, so a null throws NullPointerException before anything is committed.
     */
    public void createSession(String id_login, String jwt_session, String token, String ackc, String namacust, Boolean str_, String logo, String own) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(ID_LOGIN, id_login);
        editor.putString(JWT, jwt_session);
        editor.putString(TOKEN, token);
        editor.putString(ACKC, ackc);
        editor.putString(NMC, namacust);
        editor.putBoolean(STR, str_);
        editor.putString(LOGO, logo);
        editor.putString(OWN, own);
        editor.commit();
    }

    /**
     * Stores and commits the forgot-pin token, so getJwtFP returns it at once.
     */
    public void setJWTFP(String jwtFP) {
        editor.putString(jwt_fp_oss, jwtFP);
        editor.commit();
    }

    /**
     * Returns "-" when unset, like the other session getters.
     */
    public String getJwtFP() {
        return pref.getString(jwt_fp_oss, "-");
    }

    // Opens the login screen or the main menu depending on the login state
    public void checkLogin() {
        if (!this.islogin()) {
            Intent i = new Intent(c, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets c start the screen even when c is not an Activity.
            // CLEAR_TOP drops screens above an existing instance of the target.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
        } else {
            Intent i = new Intent(c, MainMenuActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(i);
        }
    }

    /**
     * False when the key is absent, so a fresh install or a cleared file counts as logged out.
     */
    public boolean islogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean getStr() {
        return pref.getBoolean(STR, false);
    }

    /**
     * Session getters return "-" rather than null when the key is missing.
     */
    public String getJwt() {
        return pref.getString(JWT, "-");
    }

    public String getTokenSession() {
        return pref.getString(TOKEN, "-");
    }

    public String getNamaC() {
        return pref.getString(NMC, "-");
    }

    public String getLogo() {
        return pref.getString(LOGO, "-");
    }

    public String getIdLogin() {
        return pref.getString(ID_LOGIN, "-");
    }

    public String getAckc() {
        return pref.getString(ACKC, "-");
    }

    // Logout
    public void logout() {
        // Clears and commits before starting the login screen, so that screen reads an empty file.
        // The notification keys are removed too, since they share the file.
        editor.clear();
        editor.commit();
        // The login screen is started from the main menu this manager was built on, which then
        // finishes; a manager built since on another context does not change that.
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        ((MainMenuActivity) context).finish();
    }

    /**
     * Wipes every key, including login state, without starting any screen.
     */
    public void gantisite() {
        editor.clear();
        editor.commit();
    }
}
