/*
 * Creates MessagingService with Robolectric and calls its callbacks directly. A data-only message
 * must become exactly one notification, with its title and text taken from the "title" and
 * "message" keys and posted on the default channel, and that channel must then exist in the
 * manager. A new token must end up in prefs.
 */
package com.pk.taxiclient.libs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.pk.taxiclient.App;
import com.pk.taxiclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    @Test
    public void dataMessageBecomesANotificationOnTheAppChannel() {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        // The message carries only data keys and no notification payload, so any notification
        // comes from the service's own handling.
        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("title", "Taxi").addData("message", "Your car is waiting").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one, so a duplicate post would fail here.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.default_notification_channel_id), n.getChannelId());
        assertEquals("Taxi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your car is waiting", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Returns non-null only if the channel was created in the manager, not merely named on the
        // notification.
        assertNotNull(manager.getNotificationChannel(n.getChannelId()));
    }

    @Test
    public void newTokenIsSavedAsTheEndpoint() {
        // Each test sets up its own service instance.
        Robolectric.setupService(MessagingService.class).onNewToken("token-123");
        assertEquals("token-123", App.prefs.getNotificationToken());
    }
}
