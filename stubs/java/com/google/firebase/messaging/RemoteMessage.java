/*
 * Stand-in for Firebase Cloud Messaging's message (no registry here serves it): made from the
 * extras the messaging host hands in. "from" is the sender, "notification.body" the body of a
 * notification message, every other extra a data value.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String FROM = "from";
    private static final String NOTIFICATION_BODY = "notification.body";

    private final Bundle extras;

    RemoteMessage(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }

    public String getFrom() {
        return extras.getString(FROM);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals(FROM) && !key.equals(NOTIFICATION_BODY)) {
                data.put(key, extras.getString(key));
            }
        }
        return data;
    }

    public Notification getNotification() {
        String body = extras.getString(NOTIFICATION_BODY);
        return body == null ? null : new Notification(body);
    }

    /**
     * Only a body is kept here; the Firebase notification also gives a title and more.
     */
    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
