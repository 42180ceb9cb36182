package app.ads.cap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, in shared preferences, when each SDK and any SDK last passed the cap. A cap applies for
 * one day after the last pass; a check that finds no cap records the given time as a new pass.
 */
class CapStore {
    private static final String PREFERENCES_NAME = "FrequencyCap";
    private static final String GLOBAL_KEY = "fire-global";
    private static final long CAP_MILLIS = 24 * 60 * 60 * 1000L;

    private final SharedPreferences preferences;

    private CapStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    static CapStore create(Context context) {
        return new CapStore(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    synchronized boolean isSdkCapped(String sdkName, long millis) {
        return isCapped(sdkName, millis);
    }

    synchronized boolean isGlobalCapped(long millis) {
        return isCapped(GLOBAL_KEY, millis);
    }

    private boolean isCapped(String key, long millis) {
        if (preferences.contains(key) && millis - preferences.getLong(key, -1) < CAP_MILLIS) {
            return true;
        }
        preferences.edit().putLong(key, millis).apply();
        return false;
    }
}
