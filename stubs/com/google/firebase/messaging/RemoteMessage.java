// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served here): built from the extras
// of a delivered message; keys "gcm.notification.title" and "gcm.notification.body" make the
// notification part, every other extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";
    private static final String TITLE_KEY = NOTIFICATION_PREFIX + "title";
    private static final String BODY_KEY = NOTIFICATION_PREFIX + "body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value != null && !key.startsWith(NOTIFICATION_PREFIX)) {
                data.put(key, String.valueOf(value));
            }
        }
        String title = extras.getString(TITLE_KEY);
        String body = extras.getString(BODY_KEY);
        notification = (title != null || body != null) ? new Notification(title, body) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
