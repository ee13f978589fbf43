package com.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.ui.activity.MainActivity;
import com.app.ui.obrelio.MusicSetDetailActivity;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/** M6 and M7: push messages and the push token. */
@RunWith(HostRunner.class)
public class PushTest {

    /** M7: the main screen registers the install's push token (POST fcmtoken). */
    @Test
    public void mainScreenRegistersPushToken() {
        Context context = RuntimeEnvironment.getApplication();
        // The test fetches the token with the same arguments, so it can match the one the main
        // screen registers.
        String token = HmsInstanceId.getInstance(context).getToken("YOUR_HMS_APP_ID", "HCM");
        Screen.open(MainActivity.class, null);

        assertTrue(Screen.idleUntil(() -> registered(token) != null));
        // The registered entry must also carry a globalId.
        assertNotNull(registered(token).get("globalId"));
    }

    /** M6: a push message is shown as a notification; its tap opens the main screen with the message's link. */
    @Test
    public void pushMessageIsShownAsNotification() {
        DeviceMessagingService service = Robolectric.buildService(DeviceMessagingService.class).create().get();
        // The first argument is the data string, null here; the second is the notification part
        // with title, body and link.
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification(
                "M6 new music set", "Listen now", null, Uri.parse("https://musicapp.example/musicset/road-trip"))));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screen.idleUntil(() -> shown(manager) != null));
        Notification n = shown(manager);
        assertEquals("Listen now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content PendingIntent's saved intent is what a tap launches.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://musicapp.example/musicset/road-trip", tap.getStringExtra("com.app.EXTRA_SHARED_LINK"));

        // the tap: the main screen routes the link to the music set's screen
        Screen.open(MainActivity.class, tap);
        // Only the link's last path segment, "road-trip", is handed to the music set screen.
        Intent set = started(MusicSetDetailActivity.class);
        assertEquals("road-trip", set.getStringExtra("extra_musicset_url"));
    }

    /** A data-only message ("key:value,..." pairs) is shown too, its link kept whole. */
    @Test
    public void dataMessageKeepsItsLink() {
        DeviceMessagingService service = Robolectric.buildService(DeviceMessagingService.class).create().get();
        // The link holds a colon of its own ("https:"), so it comes through whole only if each
        // pair is split at its first colon.
        service.onMessageReceived(new RemoteMessage(
                "title:M6 new music set,body:Data only,shared_link:https://musicapp.example/artist/2", null));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screen.idleUntil(() -> shown(manager) != null));
        assertEquals("Data only", shown(manager).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown(manager).contentIntent).getSavedIntent();
        assertEquals("https://musicapp.example/artist/2", tap.getStringExtra("com.app.EXTRA_SHARED_LINK"));
    }

    /** A data message whose text holds a comma is shown as well. */
    @Test
    public void dataMessageWithCommaInTextIsShown() {
        DeviceMessagingService service = Robolectric.buildService(DeviceMessagingService.class).create().get();
        // The comma splits the body into "body:Rock" and " pop and jazz", a piece with no colon;
        // the test only requires that a notification still appears.
        service.onMessageReceived(new RemoteMessage("title:M6 new music set,body:Rock, pop and jazz", null));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Screen.idleUntil(() -> shown(manager) != null));
    }

    /**
     * Takes started intents one by one from the application's queue, discarding the rest, and
     * returns the first targeting type; AssertionError when the queue runs out.
     */
    private static Intent started(Class<?> type) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("not started: " + type.getName());
    }

    /**
     * Matches by the title all three message tests use and returns the first; null lets idleUntil
     * keep waiting.
     */
    private static Notification shown(NotificationManager manager) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            CharSequence title = n.extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null && "M6 new music set".contentEquals(title)) return n;
        }
        return null;
    }

    private static Map<String, Object> registered(String token) {
        for (Map<String, Object> t : ApiStandIn.shared().fcmTokens()) {
            if (token.equals(t.get("fcmToken"))) return t;
        }
        return null;
    }
}
