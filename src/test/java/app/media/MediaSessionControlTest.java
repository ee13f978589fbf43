package app.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.app.data.Playing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.HostRunner;
import host.Screen;

/** P4: a headset's pause key, sent to the playing session as the system or another app sends it, pauses playback; the media notification shows the track and its next button skips. */
@RunWith(HostRunner.class)
public class MediaSessionControlTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void notificationShownAndMediaKeyPauses() throws Exception {
        Playing.tapHomeTrack("Midnight Pulse");
        Context context = RuntimeEnvironment.getApplication();

        MediaControllerCompat other = new MediaControllerCompat(context, Playing.connection().getMediaController().getSessionToken());
        other.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        other.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));

        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PAUSED));

        // the media notification shows the session's track (the host's player may have moved past the tapped one)
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = Playing.connection().getMetadata().getValue().getString(MediaMetadataCompat.METADATA_KEY_TITLE);
        assertTrue(Screen.idleUntil(() -> shown(manager, title) != null));

        // a second later (the session swallows a key within a second of the last), the notification's
        // own next button: the media-button intent it holds reaches the session
        Thread.sleep(1000);
        String track = Playing.connection().getMetadata().getValue().getDescription().getMediaId();
        for (Notification.Action action : shown(manager, title).actions) {
            if (action.title.toString().equals("Next")) action.actionIntent.send();
        }
        assertTrue(Screen.idleUntil(() -> !track.equals(Playing.connection().getMetadata().getValue().getDescription().getMediaId())));
    }

    private static Notification shown(NotificationManager manager, String title) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) return n;
        }
        return null;
    }
}
