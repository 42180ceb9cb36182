/*
 * Receives Firebase Cloud Messaging pushes and token updates. onMessageReceived takes a title and
 * text from the data map, or the body from the notification part, and hands them to
 * showNotification. showNotification builds a notification with big-text style, the default sound
 * and an auto-cancel tap action, creates the channel on Oreo and later, and posts it. onNewToken
 * logs each new token and stores it in App.prefs through storeToken.
 */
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

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;

import java.util.Random;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message with both a data map and a notification part yields two notifications, one from each
        // branch. A data map without a "message" entry shows nothing.
        if (remoteMessage.getData().size() > 0) {
            app.log.Logger.logDebug("Message data payload: %s", remoteMessage.getData());
            // Falls back to the app name when the data map has no "title" entry.
            final String title = remoteMessage.getData().get("title") != null ? remoteMessage.getData().get("title") : getString(R.string.app_name);
            final String message = remoteMessage.getData().get("message");
            if (message != null) {
                showNotification(title, message);
            }
        }

        if (remoteMessage.getNotification() != null) {
            app.log.Logger.logDebug("Message Notification Body: %s", remoteMessage.getNotification().getBody());
            // The notification part's own title is not read; the app name is used as the title,
            // with only the body passed through.
            showNotification(getString(R.string.app_name), remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        storeToken(token);
    }

    public void storeToken(String token) {
        app.log.Logger.logDebug("FCM token: %s", token);
        App.prefs.setNotificationToken(token);
    }

    public void showNotification(String title, String message) {
        // Request code 0 and an empty Intent are the same on every call, so all notifications
        // share one PendingIntent that FLAG_UPDATE_CURRENT refreshes in place; FLAG_IMMUTABLE is
        // required when targeting Android 12 and later.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                App.Companion.getInstance().getApplicationContext(),
                0 /* Request code */,
                new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        final String channelId = getString(R.string.default_notification_channel_id);
        final Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher_0);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_0));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(message);
        notificationBuilder.setStyle(style);
        notificationBuilder.setSound(defaultSound);

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so repeating
            // this for every notification leaves a single channel.
            final NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            // A random id in 0..999 keeps most notifications from replacing earlier ones; two that
            // draw the same id, for example both 42, show as one.
            notificationManager.notify(new Random().nextInt(1000) /* ID of notification */, notificationBuilder.build());
        }
    }
}
