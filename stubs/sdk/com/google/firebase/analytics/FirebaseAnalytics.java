// Stand-in for Google Analytics for Firebase (firebase-analytics), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and would send
// events over the network.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

/** Drops logged events instead of sending them anywhere. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException("context must not be null");
        }
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Drops the event; params may be null. */
    public void logEvent(String name, Bundle params) {
        if (name == null) {
            throw new NullPointerException("name must not be null");
        }
    }
}
