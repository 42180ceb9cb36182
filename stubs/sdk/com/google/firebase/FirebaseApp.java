// Stand-in for the Firebase core SDK (firebase-common), used because the real SDK is served only
// from Google's own Maven repository, which this build cannot reach, and needs a
// google-services configuration and network access.
package com.google.firebase;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Holds the application context for the other Firebase stand-ins. The real SDK initialises itself
 * at process start through a content provider; here initializeApp(Context) does it, and when no
 * one called it, getInstance() takes the running Application from the platform instead.
 */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Initialises the default app once; later calls return the same instance. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new FirebaseApp(app != null ? app : context);
        }
        return instance;
    }

    /**
     * The default app. Throws IllegalStateException when initializeApp was not called and no
     * running Application can be found.
     */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            Context app = currentApplication();
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process."
                        + " Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    private static Context currentApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            return (Context) method.invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
