/*
 * Stand-in for Firebase Cloud Messaging's service (no registry here serves it). The messaging
 * host hands a message in by starting the service with action com.google.firebase.MESSAGING_EVENT,
 * the message's fields as the intent's extras, and a new token with action
 * com.google.firebase.messaging.NEW_TOKEN and the extra "token". Nothing goes over the network.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (ACTION_MESSAGE.equals(intent.getAction())) {
            // Every message reaches onMessageReceived here, unlike Firebase, which shows
            // background notification messages itself.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
