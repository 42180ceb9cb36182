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

    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private int pendingDefaultsResId;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The settings change nothing here, so they are not kept. */
    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Replaces the defaults with those of the XML resource. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        pendingDefaultsResId = resourceId;
        loadPendingDefaults();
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
