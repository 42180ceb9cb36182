// Stand-in for Firebase Remote Config (firebase-config), used because the real SDK is served only
// from Google's own Maven repository, which this build cannot reach, and fetches its values over the
// network.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Serves the in-app default values; there is no server, so fetch() and activate() succeed at once
 * and change nothing (activate answers false: no fetched values were activated).
 *
 * <p>setDefaultsAsync(int) reads a defaults XML resource
 * (&lt;defaultsMap&gt;&lt;entry&gt;&lt;key&gt;k&lt;/key&gt;&lt;value&gt;v&lt;/value&gt;&lt;/entry&gt;...) through the
 * resources of FirebaseApp's application context. If no context can be found yet, the resource
 * is read on the first value lookup instead.
 */
public final class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";

    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0.0;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private int pendingDefaultsResId;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    /** Replaces the defaults with those of the XML resource. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        pendingDefaultsResId = resourceId;
        loadPendingDefaults();
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; each value is kept as its String.valueOf. */
    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        defaults.clear();
        pendingDefaultsResId = 0;
        for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
            Object value = entry.getValue();
            defaults.put(entry.getKey(), value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
        }
        return Tasks.forResult(null);
    }

    /** No server: completes successfully at once. */
    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    /** No server: completes successfully at once, whatever the cache expiration (seconds). */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /** No fetched values: completes with false. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized String getString(String key) {
        String value = value(key);
        return value != null ? value : DEFAULT_VALUE_FOR_STRING;
    }

    /** "1", "true", "t", "yes", "y", "on" (any case) are true; anything else, or no value, is false. */
    public synchronized boolean getBoolean(String key) {
        String value = value(key);
        if (value == null) return DEFAULT_VALUE_FOR_BOOLEAN;
        if (TRUE_PATTERN.matcher(value).matches()) return true;
        if (!FALSE_PATTERN.matcher(value).matches()) {
            Log.w(TAG, "Value '" + value + "' of key '" + key + "' is not a boolean; using false");
        }
        return false;
    }

    public synchronized long getLong(String key) {
        String value = value(key);
        if (value == null) return DEFAULT_VALUE_FOR_LONG;
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    public synchronized double getDouble(String key) {
        String value = value(key);
        if (value == null) return DEFAULT_VALUE_FOR_DOUBLE;
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }

    private String value(String key) {
        loadPendingDefaults();
        return defaults.get(key);
    }

    private void loadPendingDefaults() {
        if (pendingDefaultsResId == 0) return;
        Context context;
        try {
            context = FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            return;
        }
        int resId = pendingDefaultsResId;
        pendingDefaultsResId = 0;
        defaults.putAll(parseDefaults(context.getResources(), resId));
    }

    private static Map<String, String> parseDefaults(Resources resources, int resId) {
        Map<String, String> result = new HashMap<>();
        try (XmlResourceParser parser = resources.getXml(resId)) {
            String tag = null;
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        result.put(key, value != null ? value : "");
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults XML resource " + resId, e);
        }
        return result;
    }
}
