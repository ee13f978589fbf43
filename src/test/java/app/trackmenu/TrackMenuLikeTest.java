/*
 * Taps like in one top track's row menu and don't-suggest in another's. It then waits until each
 * title appears in a playlist read straight from the database by id: 1 for likes, 4 for
 * don't-suggest.
 */
package app.trackmenu;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;


import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L6: "like" and "don't suggest" from a track's menu put the track in favourites and in the not-to-suggest list. */
@RunWith(HostRunner.class)
public class TrackMenuLikeTest {

    @Test
    public void likeAndDontSuggestFromTrackMenu() {
        MainActivity main = TrackRows.openMain("Summer Rain");
        TrackRows.menu(main, "Summer Rain").findViewById(R.id.itemLike).performClick();
        // The wait's result is ignored; the assert after it fails with the playlist's titles as
        // its message.
        Screen.idleUntil(() -> TrackRows.playlist(1L).contains("Summer Rain"));
        assertTrue(TrackRows.playlist(1L).toString(), TrackRows.playlist(1L).contains("Summer Rain"));

        TrackRows.menu(main, "Quiet River").findViewById(R.id.itemDontSuggest).performClick();
        Screen.idleUntil(() -> TrackRows.playlist(4L).contains("Quiet River"));
        assertTrue(TrackRows.playlist(4L).toString(), TrackRows.playlist(4L).contains("Quiet River"));
    }
}
