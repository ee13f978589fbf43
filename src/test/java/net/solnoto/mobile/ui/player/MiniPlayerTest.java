package net.solnoto.mobile.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.data.Playing;
import com.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.section.Home;
import host.HostRunner;
import host.Screen;

/** P3: while a track plays, the mini player bar shows it, and a tap on the bar opens the full player. */
@RunWith(HostRunner.class)
public class MiniPlayerTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void barShowsPlayingTrackAndOpensPlayer() {
        MainActivity main = Playing.tapHomeTrack("Midnight Pulse");
        MiniPlayerView bar = Screen.find(main.getWindow().getDecorView(), MiniPlayerView.class);

        // the bar follows the service's current track
        assertTrue(Screen.idleUntil(() -> Playing.connection().getMetadata().getValue() != null
                && Home.texts(bar).contains(Playing.connection().getMetadata().getValue().getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE))));
        bar.getChildAt(0).performClick(); // the bar's container

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.app.ui.activity.PlayerActivity", started.getComponent().getClassName());
    }
}
