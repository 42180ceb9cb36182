// Stand-in for Firebase Cloud Messaging (firebase-messaging), used because the real SDK is served
// only from Google's own Maven repository, which this build cannot reach, and needs Google Play
// services and network access to receive anything.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A received push message. Built from the message's Bundle as delivered by FCM: keys beginning
 * with "google." or "gcm." and the keys "from", "message_type" and "collapse_key" are metadata;
 * every other string entry is data. A notification part exists when the bundle has
 * "gcm.notification.*" or "gcm.n.*" keys (its body is read from "...body").
 * Tests can also use new RemoteMessage.Builder(to).addData(key, value).build().
 */
public final class RemoteMessage {
    private static final String[] NOTIFICATION_PREFIXES = {"gcm.notification.", "gcm.n."};

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;
    private boolean notificationParsed;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    /** The data entries; never null, empty when the message has none. */
    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) continue;
                if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                        || key.equals("message_type") || key.equals("collapse_key")) {
                    continue;
                }
                map.put(key, (String) value);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        if (!notificationParsed) {
            notificationParsed = true;
            boolean present = false;
            for (String key : bundle.keySet()) {
                for (String prefix : NOTIFICATION_PREFIXES) {
                    if (key.startsWith(prefix)) present = true;
                }
            }
            if (present) {
                notification = new Notification(notificationValue("body"));
            }
        }
        return notification;
    }

    private String notificationValue(String name) {
        for (String prefix : NOTIFICATION_PREFIXES) {
            String value = bundle.getString(prefix + name);
            if (value != null) return value;
        }
        return null;
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    /** Builds a data message (no notification part), as the real builder does. */
    public static class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            if (to == null || to.isEmpty()) {
                throw new IllegalArgumentException("Invalid to: " + to);
            }
            bundle.putString("google.to", to);
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            Bundle result = new Bundle(bundle);
            for (Map.Entry<String, String> entry : data.entrySet()) {
                result.putString(entry.getKey(), entry.getValue());
            }
            return new RemoteMessage(result);
        }
    }
}
