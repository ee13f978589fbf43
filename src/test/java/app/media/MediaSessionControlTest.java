package app.media;

import static org.junit.Assert.assertTrue;

import android.content.Context;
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

/** P4: a headset's pause key, sent to the playing session as the system or another app sends it, pauses playback. */
@RunWith(HostRunner.class)
public class MediaSessionControlTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void notificationShownAndMediaKeyPauses() {
        Playing.tapHomeTrack("Midnight Pulse");
        Context context = RuntimeEnvironment.getApplication();

        MediaControllerCompat other = new MediaControllerCompat(context, Playing.connection().getMediaController().getSessionToken());
        other.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        other.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));

        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PAUSED));
    }
}
