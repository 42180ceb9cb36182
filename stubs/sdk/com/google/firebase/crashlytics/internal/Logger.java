// Stand-in for the Firebase Crashlytics internal logger (firebase-crashlytics), used because the
// real SDK is served only from Google's own Maven repository, which this build cannot reach.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

/**
 * Logs under the tag "FirebaseCrashlytics". Debug messages go to logcat only when Log.isLoggable
 * allows them for that tag.
 */
public class Logger {
    public static final String TAG = "FirebaseCrashlytics";

    private static final Logger DEFAULT_LOGGER = new Logger(TAG);

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    private boolean canLog(int level) {
        return level >= Log.INFO || Log.isLoggable(tag, level);
    }

    public void d(String text) {
        d(text, null);
    }

    public void d(String text, Throwable throwable) {
        if (canLog(Log.DEBUG)) Log.d(tag, text, throwable);
    }
}
