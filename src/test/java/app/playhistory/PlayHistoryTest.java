package app.playhistory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.app.data.Playing;
import com.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/**
 * B16: a played track is listed under History (drawer), and the menu's clear empties the list, also
 * after the search was opened and closed there.
 */
@RunWith(HostRunner.class)
public class PlayHistoryTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void playedTrackIsListedThenCleared() {
        MainActivity main = Playing.tapHomeTrack("Midnight Pulse");
        // The host plays far faster than real time, on through the home list: the track paused on
        // is the last one played, the first row of the history.
        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PLAYING));
        Playing.connection().getMediaController().getTransportControls().pause();
        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PAUSED));
        String played = Playing.connection().getMetadata().getValue().getString(MediaMetadataCompat.METADATA_KEY_TITLE);

        Playing.row(main.getWindow().getDecorView(), main.getString(R.string.hamburger_menu_listened_to), false).performClick();
        assertTrue(Screen.idleUntil(() -> historyShows(main, played)));
        main.atvSearch.performClick();
        main.onBackPressed(); // closes the search: the history page is built again
        assertTrue(Screen.idleUntil(() -> historyShows(main, played)));

        shadowOf(main).clickMenuItem(R.id.clear_listen_history);
        assertTrue(Screen.idleUntil(() -> !historyShows(main, played)));
    }

    private static View history(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlayHistoryFragment) return f.getView();
        }
        return null;
    }

    private static boolean historyShows(MainActivity main, String title) {
        View view = history(main);
        return view != null && Playing.row(view, title, true) != null;
    }
}
