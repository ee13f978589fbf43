package app.playhistory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

        Playing.row(main.getWindow().getDecorView(), main.getString(R.string.hamburger_menu_listened_to), false).performClick();
        assertTrue(Screen.idleUntil(() -> historyShows(main, "Midnight Pulse")));
        main.atvSearch.performClick();
        main.onBackPressed(); // closes the search: the history page is built again
        assertTrue(Screen.idleUntil(() -> historyShows(main, "Midnight Pulse")));

        shadowOf(main).clickMenuItem(R.id.clear_listen_history);
        assertTrue(Screen.idleUntil(() -> !historyShows(main, "Midnight Pulse")));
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
