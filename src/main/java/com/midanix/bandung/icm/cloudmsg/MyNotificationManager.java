/*
 * Builds and posts one tray notification per incoming message through a shared single instance
 * that keeps the first Context it receives. Tapping the notification starts SplashScreenActivity
 * in a fresh task, carrying five message values as extras under JENIS, ISIH, ISID, UNIT and IDN.
 * On Android 8 and later, the channel my_channel_01 is created before posting.
 */
package com.midanix.bandung.icm.cloudmsg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.midanix.bandung.icm.R;
import com.midanix.bandung.icm.SplashScreenActivity;

import java.util.Date;

public class MyNotificationManager {

    private static final String TAG = "MESSAGEREC";
    private Context mCtx;
    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance. Later calls
     * ignore their context argument.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String title, String body, String jenis, String isi2, String acakmsg,
                                    String kdunit, String idn) {

        // BigTextStyle lets a long body expand past the single collapsed line. Auto-cancel removes
        // the notification once it is tapped.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx, "my_channel_01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Intent intent = new Intent(mCtx, SplashScreenActivity.class);
        intent.putExtra("JENIS", jenis);
        intent.putExtra("ISIH", isi2);
        intent.putExtra("ISID", acakmsg);
        intent.putExtra("UNIT", kdunit);
        intent.putExtra("IDN", idn);
        // NEW_TASK lets an activity start from this non-activity context. CLEAR_TASK removes the
        // task's existing activities so SplashScreenActivity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Each notification gets its own request code (its ID below), so it keeps its own
        // PendingIntent and its own message's extras; FLAG_UPDATE_CURRENT only refreshes a reused code.
        int requestCode = (int) (new Date().getTime() % Integer.MAX_VALUE);
        int pendingFlags;
        // Android 12 and later require each PendingIntent to declare its mutability, so IMMUTABLE
        // is added there. Older versions get only UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, requestCode, intent, pendingFlags);
        mBuilder.setContentIntent(pendingIntent);
        NotificationManager mNotifyMgr =
                (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose ID already exists does not add a second one, so calling
            // this for every message leaves a single channel.
            NotificationChannel importanceChannel = new NotificationChannel("my_channel_01",
                    "Simplified Coding Notification", NotificationManager.IMPORTANCE_DEFAULT);
            mNotifyMgr.createNotificationChannel(importanceChannel);
            mBuilder.setChannelId("my_channel_01");
        }
        // The ID is the request code above: the current time in milliseconds modulo
        // Integer.MAX_VALUE, so messages in the same second stay separate in the tray.
        if (mNotifyMgr != null) {
            mNotifyMgr.notify(requestCode, mBuilder.build());
        }
    }
}
