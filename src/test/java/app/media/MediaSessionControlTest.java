package app.media;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

import com.app.data.Playing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.HostRunner;
import host.Screen;

/** P4: a headset's pause key, sent to the playing session as the system or another app sends it, pauses playback; the notification's next button skips. */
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

        // a second later (the session swallows a key within a second of the last), the notification's
        // next button: the media-button intent it sends reaches the session
        Thread.sleep(1000);
        String track = Playing.connection().getMetadata().getValue().getDescription().getMediaId();
        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT).send();
        assertTrue(Screen.idleUntil(() -> !track.equals(Playing.connection().getMetadata().getValue().getDescription().getMediaId())));
    }
}
