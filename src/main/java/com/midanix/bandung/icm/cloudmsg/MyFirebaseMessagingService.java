/*
 * Receives Firebase Cloud Messaging messages and forwards seven values from the data payload to
 * MyNotificationManager, which builds and posts the notification. A key absent from the payload is
 * read as null and passed on as null.
 */
package com.midanix.bandung.icm.cloudmsg;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MESSAGE NOTIF";
    public static int NOTIFICATION_ID = 1;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only the data map is read, not the message's notification part, so the title and body
        // must be sent as data keys.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        String jenis = remoteMessage.getData().get("jenis");
        String isi2 = remoteMessage.getData().get("isi2");
        String acakmsg = remoteMessage.getData().get("acakmsg");
        String kdunit = remoteMessage.getData().get("kdunit");
        String idn = remoteMessage.getData().get("idn");

        MyNotificationManager.getInstance(this).displayNotification(
                title, body, jenis, isi2, acakmsg, kdunit, idn);
    }

}
