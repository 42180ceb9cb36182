// Stand-in for Google Analytics for Firebase (firebase-analytics), used because the real SDK is
// served only from Google's own Maven repository, which this build cannot reach, and would send
// events over the network.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records logged events in memory instead of sending them anywhere. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private static final List<LoggedEvent> loggedEvents = new ArrayList<>();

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

    /** Records the event; params may be null. A copy of params is kept. */
    public void logEvent(String name, Bundle params) {
        if (name == null) {
            throw new NullPointerException("name must not be null");
        }
        synchronized (loggedEvents) {
            loggedEvents.add(new LoggedEvent(name, params != null ? new Bundle(params) : null));
        }
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEventsForTest() {
        synchronized (loggedEvents) {
            return Collections.unmodifiableList(new ArrayList<>(loggedEvents));
        }
    }

    /** Stand-in only: forgets the logged events. */
    public static void clearLoggedEventsForTest() {
        synchronized (loggedEvents) {
            loggedEvents.clear();
        }
    }

    /** Stand-in only: one logged event. */
    public static final class LoggedEvent {
        public final String name;
        /** A copy of the params given, or null. */
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return "LoggedEvent{" + name + ", " + params + "}";
        }
    }
}
