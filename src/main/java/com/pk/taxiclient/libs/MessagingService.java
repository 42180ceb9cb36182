package com.pk.taxiclient.libs;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.i_2;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.q_2;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;

import java.util.Random;

/**
 * Shows each incoming push as a system notification and stores every new push token in the app
 * preferences.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void r(q_2 remoteMessage) {
        // A message with both a data map and a g() part yields two notifications, one from each
        // branch. A data map without a "message" entry shows nothing.
        if (remoteMessage.e().size() > 0) {
            app.log.Logger.a("Message data payload: %s", remoteMessage.e());
            // A missing or null "title" entry falls back to the app name.
            final String title = remoteMessage.e().get("title") != null ? remoteMessage.e().get("title") : getString(R.string.app_name);
            final String message = remoteMessage.e().get("message");
            if (message != null) {
                showNotification(title, message);
            }
        }

        if (remoteMessage.g() != null) {
            app.log.Logger.a("Message Notification Body: %s", remoteMessage.g().a());
            showNotification(getString(R.string.app_name), remoteMessage.g().a());
        }
    }

    @Override
    public void t(String token) {
        // The superclass handler runs before the token is stored.
        super.t(token);
        sendTokenToServer(token);
    }

    public void sendTokenToServer(String token) {
        app.log.Logger.a("FCM token: %s", token);
        App.prefs.setFcmToken(token);
    }

    public void showNotification(String title, String message) {
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                App.Companion.getInstance().getApplicationContext(),
                0 /* Request code */,
                new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The builder and the channel created below share this id. On Oreo and later, a
        // notification is only shown if its channel exists.
        final String channelId = getString(R.string.default_notification_channel_id);
        final Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final i_2.e_2 notificationBuilder = new i_2.e_2(this, channelId);
        notificationBuilder.u(R.drawable.ic_launcher_0);
        notificationBuilder.o(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_0));
        notificationBuilder.k(title);
        notificationBuilder.j(message);
        notificationBuilder.f(true);
        notificationBuilder.i(pendingIntent);

        i_2.c_2 style = new i_2.c_2();
        style.h(message);
        notificationBuilder.w(style);
        notificationBuilder.v(defaultSound);

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists adds no second channel, so running this
            // on every notification is harmless.
            final NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // Ids fall in 0 to 999. A repeated id replaces the notification already shown under
            // it.
            notificationManager.notify(new Random().nextInt(1000) /* ID of notification */, notificationBuilder.b());
        }
    }
}
