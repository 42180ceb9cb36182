// Stand-in for Firebase Cloud Messaging (firebase-messaging), used because the real SDK is served
// only from Google's own Maven repository, which this build cannot reach, and needs Google Play
// services and network access to receive anything.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's push-message service. Nothing delivers messages here; a test calls
 * onMessageReceived / onNewToken itself.
 */
public class FirebaseMessagingService extends Service {
    public FirebaseMessagingService() {
    }

    /** Called for each message received while the app is running. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the registration token changes. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
