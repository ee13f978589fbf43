/*
 * Tests a playlist's detail screen along the user's path. openNewPlaylist adds "Summer Rain" to a
 * new playlist from the home list, opens the main screen's playlists tab, scrolls to the new name
 * and opens PlaylistDetailActivity from the recorded start. The tests drive the options menu
 * through the activity shadow: search open and close, the edit toggle, and delete with its
 * confirmation dialog. Results are checked on screen and through TrackRows.playlist, which the
 * tests read as the stored tracks of the named playlist.
 */
package com.app.playlist_detail.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.section.Home;
import app.trackmenu.TrackRows;
import app.ui.host.PlaylistContentFragment;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L5: a playlist opened from the playlists tab lists its tracks, also after a search; an empty name is refused; "delete" (confirmed) removes the playlist. */
@RunWith(HostRunner.class)
public class PlaylistDetailActivityTest {

    @Test
    public void opensPlaylistWithItsTrackAndDeletesIt() {
        PlaylistDetailActivity playlist = openNewPlaylist("Night Drive");
        assertTrue(Screen.texts(playlist).toString(), Screen.texts(playlist).contains("Summer Rain"));

        // a search opened and closed again lists the playlist's tracks
        assertTrue(shadowOf(playlist).clickMenuItem(R.id.search_menu_item));
        // Closing the search must list the playlist's tracks again, and the wait allows for a
        // reload after the close.
        assertTrue(shadowOf(playlist).clickMenuItem(R.id.close_search));
        Screen.idleUntil(() -> Screen.texts(playlist).contains("Summer Rain"));
        assertTrue(Screen.texts(playlist).toString(), Screen.texts(playlist).contains("Summer Rain"));

        // in edit mode, an emptied name is refused with a word on the name
        assertTrue(shadowOf(playlist).clickMenuItem(R.id.state_menu_item));
        ((EditText) playlist.findViewById(R.id.input_playlist_name)).setText("");
        // Remembers the current toast so the wait below can tell when a new one arrives.
        String before = ShadowToast.getTextOfLatestToast();
        // This second toggle tries to save the edit with the emptied name.
        assertTrue(shadowOf(playlist).clickMenuItem(R.id.state_menu_item));
        Screen.idleUntil(() -> !java.util.Objects.equals(before, ShadowToast.getTextOfLatestToast()));
        assertEquals("The playlist name is empty", ShadowToast.getTextOfLatestToast());

        assertTrue(shadowOf(playlist).clickMenuItem(R.id.delete_playlist));
        // The delete item only opens a dialog, and its positive button confirms the deletion.
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the stored playlist is gone and the screen is closing.
        Screen.idleUntil(() -> TrackRows.playlist("Night Drive").isEmpty() && playlist.isFinishing());
        assertTrue(TrackRows.playlist("Night Drive").isEmpty());
        assertTrue(playlist.isFinishing());
    }

    /** L5, edit mode: each track's remove control is shown, and the accepted change is stored. */
    @Test
    public void editModeRemovesTrack() {
        PlaylistDetailActivity playlist = openNewPlaylist("Late Show");

        // The remove button is taken from the row before edit mode starts, when it is not yet
        // shown.
        View remove = TrackRows.row(playlist.getWindow().getDecorView(), "Summer Rain").findViewById(R.id.remove_from_playlist_btn);
        assertTrue(shadowOf(playlist).clickMenuItem(R.id.state_menu_item));
        Screen.idleUntil(remove::isShown);
        assertTrue(remove.isShown());
        remove.performClick();
        // Toggling the edit item again accepts the change, and that is when the removal is stored.
        assertTrue(shadowOf(playlist).clickMenuItem(R.id.state_menu_item));
        Screen.idleUntil(() -> TrackRows.playlist("Late Show").isEmpty());
        assertEquals(List.of(), TrackRows.playlist("Late Show"));
    }

    /** A playlist made on the way while adding "Summer Rain" to it, opened from the playlists tab. */
    private static PlaylistDetailActivity openNewPlaylist(String name) {
        Context context = RuntimeEnvironment.getApplication();
        MainActivity home = TrackRows.openMain("Summer Rain");
        TrackRows.addToNewPlaylist(home, "Summer Rain", name);
        // Opens the main screen in mode 1, which this helper uses as the playlists tab.
        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(context, 1));
        PlaylistContentFragment tab = Home.fragment(main, PlaylistContentFragment.class);
        // "Favorites" appearing shows that the tab's list has loaded.
        Screen.idleUntil(() -> Home.texts(tab.requireView()).contains("Favorites"));
        // The new playlist may lie below the visible rows, so the list is scrolled to its end
        // first.
        Home.scrollToEnd(tab.requireView());
        Screen.idleUntil(() -> Home.texts(tab.requireView()).contains(name));
        Home.click(tab.requireView(), name);
        // The click only records the start; the detail activity is built from that intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), opened.getComponent().getClassName());
        PlaylistDetailActivity playlist = Screen.open(PlaylistDetailActivity.class, opened);
        // Returns only once the added track is listed.
        Screen.idleUntil(() -> Screen.texts(playlist).contains("Summer Rain"));
        return playlist;
    }
}
