/*
 * Robolectric test of the full player. A home track is started, and the mini player's first child
 * is clicked to record the player's launch intent. The built PlayerActivity's pause and next
 * buttons are then checked against the media session's playback state and metadata. Playing.stop
 * after each test ends playback.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.app.data.Playing;

import net.solnoto.mobile.ui.player.MiniPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** P2: the full player, opened from the mini player, pauses the playing track and skips to the next of the list. */
@RunWith(HostRunner.class)
public class PlayerActivityTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void pauseThenNextFromFullPlayer() {
        MainActivity main = Playing.tapHomeTrack("Midnight Pulse");
        // The title stays null until session metadata arrives, so this waits for playback to begin
        // before the player is opened.
        assertTrue(Screen.idleUntil(() -> title() != null));
        Screen.find(main.getWindow().getDecorView(), MiniPlayerView.class).getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, open).setup().get();

        player.findViewById(R.id.play_pause_control_button).performClick();
        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PAUSED));

        // The title is captured after the pause, so the skip check compares against the track that
        // was actually playing.
        String paused = title();
        player.findViewById(R.id.rewind_forward).performClick();
        // Requires only a different non-null title, because the exact next track depends on
        // shuffle.
        assertTrue(Screen.idleUntil(() -> title() != null && !paused.equals(title())));
        // another track of the list (the order follows the shuffle setting)
        boolean inList = false;
        for (com.app.Track t : Playing.connection().getMusicSource().getCurrentTracks()) inList |= t.getName().equals(title());
        assertTrue(title(), inList);
    }

    /**
     * Reads the title from the connection's current metadata value, or returns null when no
     * metadata has been published yet.
     */
    private static String title() {
        MediaMetadataCompat now = Playing.connection().getMetadata().getValue();
        return now == null ? null : now.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }
}
