package app.lyrics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.app.data.Playing;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.PlayerActivity;

import net.solnoto.mobile.ui.player.MiniPlayerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** P6: a tap on the full player's lyrics panel shows the playing track's lyrics, fetched from the server (POST lyrics). */
@RunWith(HostRunner.class)
public class LyricsTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void lyricsPanelShowsServerLyrics() {
        MainActivity main = Playing.tapHomeTrack("Summer Rain");
        MiniPlayerView bar = Screen.find(main.getWindow().getDecorView(), MiniPlayerView.class);
        bar.findViewById(R.id.button_play_pause).performClick();   // pause, so the track stays current
        assertTrue(Screen.idleUntil(() -> Playing.state() == android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED));
        // the host's player can finish a track within one loop: back to the tapped one through the session's queue
        for (android.support.v4.media.session.MediaSessionCompat.QueueItem item : Playing.connection().getMediaController().getQueue()) {
            if ("Summer Rain".contentEquals(item.getDescription().getTitle())) {
                Playing.connection().getMediaController().getTransportControls().skipToQueueItem(item.getQueueId());
            }
        }
        assertTrue(Screen.idleUntil(() -> "Summer Rain".contentEquals(Playing.connection().getMetadata().getValue().getDescription().getTitle())));
        bar.getChildAt(0).performClick();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the player's track comes from the session: the panel shows the lyrics of the track it shows
        Screen.idleUntil(() -> Screen.texts(player).contains("Summer Rain"));

        ((View) player.findViewById(R.id.lyrics_triangle).getParent().getParent()).performClick();

        TextView lyrics = player.findViewById(R.id.lyrics_text);
        assertTrue(Screen.idleUntil(() -> lyrics.getText().toString().contains("Summer rain on the window")));
        assertTrue(ApiStandIn.shared().requests().toString(), ApiStandIn.shared().requests().contains("POST /lyrics"));
    }
}
