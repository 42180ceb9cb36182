// Stand-in for the Firebase Crashlytics internal logger (firebase-crashlytics), used because the
// real SDK is served only from Google's own Maven repository, which this build cannot reach.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

/**
 * Logs under the tag "FirebaseCrashlytics". Info and above always go to logcat; debug and
 * verbose only when Log.isLoggable allows them for that tag.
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

    public void v(String text) {
        v(text, null);
    }

    public void v(String text, Throwable throwable) {
        if (canLog(Log.VERBOSE)) Log.v(tag, text, throwable);
    }

    public void d(String text) {
        d(text, null);
    }

    public void d(String text, Throwable throwable) {
        if (canLog(Log.DEBUG)) Log.d(tag, text, throwable);
    }

    public void i(String text) {
        i(text, null);
    }

    public void i(String text, Throwable throwable) {
        if (canLog(Log.INFO)) Log.i(tag, text, throwable);
    }

    public void w(String text) {
        w(text, null);
    }

    public void w(String text, Throwable throwable) {
        if (canLog(Log.WARN)) Log.w(tag, text, throwable);
    }

    public void e(String text) {
        e(text, null);
    }

    public void e(String text, Throwable throwable) {
        if (canLog(Log.ERROR)) Log.e(tag, text, throwable);
    }
}
