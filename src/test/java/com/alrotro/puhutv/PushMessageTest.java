/*
 * Delivers GCM push intents the way the system would and checks the notification the app shows for
 * each one. deliver() sends the ordered broadcast and idles the main looper so the receiver runs.
 * It then starts, by hand, the intent service that the receiver asked for, and returns the single
 * notification posted. One test checks that the title and text match the _cpt and push-data extras
 * and that tapping opens SplashActivity with the push id. The other checks the fixed text shown
 * for a deleted-messages notice.
 */
package com.alrotro.puhutv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alrotro.puhutv.ui.splash.SplashActivity;
import com.obsalio.mobile.ObsalioIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push messages from GCM, as the manifest's receiver gets them.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aPushMessageShowsANotificationThatOpensTheApp() {
        Notification notification = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("obsalio_pushId", "push-1")
                .putExtra("obsalio_push_data", "Yeni bölüm yayında")
                .putExtra("_cpt", "Dizi"));

        assertEquals("Dizi", shadowOf(notification).getContentTitle());
        assertEquals("Yeni bölüm yayında", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("push-1", open.getStringExtra("obsalio_pushId"));
    }

    @Test
    public void aDeletedMessagesNoticeShowsANotificationToo() {
        Notification notification = deliver(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages")
                .putExtra("total_deleted", "3"));

        assertEquals("Received deleted messages notification", shadowOf(notification).getContentText());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Sends the message to the app as GCM does and returns the notification it shows. */
    private static Notification deliver(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        // The app is the sender of this broadcast, so the app itself is given the GCM send
        // permission that a receiver may require of its sender.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // The category is set to the app's package name, and no result receiver is passed.
        app.sendOrderedBroadcast(message.addCategory(app.getPackageName()), null);
        // Idling the main looper runs the receiver. The next lines expect it to have started the
        // push library's intent service.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started services without running them. So the recorded intent is
        // checked here, and the service is then built from it and given one start command.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ObsalioIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(ObsalioIntentService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification manager is polled rather than read once, and exactly one notification
        // must exist. A second notification would fail the test here.
        assertTrue(AppRun.waitFor(notifications, n -> shadowOf(n).size() == 1));
        return shadowOf(notifications).getAllNotifications().get(0);
    }
}
