package com.app.playlist_detail.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.section.Home;
import app.trackmenu.TrackRows;
import app.ui.host.PlaylistContentFragment;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L5: a playlist opened from the playlists tab lists its tracks; "delete" (confirmed) removes the playlist. */
@RunWith(HostRunner.class)
public class PlaylistDetailActivityTest {

    @Test
    public void opensPlaylistWithItsTrackAndDeletesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // a playlist made on the way while adding "Summer Rain" to it
        MainActivity home = TrackRows.openMain("Summer Rain");
        TrackRows.addToNewPlaylist(home, "Summer Rain", "Night Drive");

        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(context, 1));
        PlaylistContentFragment tab = Home.fragment(main, PlaylistContentFragment.class);
        Screen.idleUntil(() -> Home.texts(tab.requireView()).contains("Favorites"));
        Home.scrollToEnd(tab.requireView());
        Screen.idleUntil(() -> Home.texts(tab.requireView()).contains("Night Drive"));
        Home.click(tab.requireView(), "Night Drive");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), opened.getComponent().getClassName());

        PlaylistDetailActivity playlist = Screen.open(PlaylistDetailActivity.class, opened);
        Screen.idleUntil(() -> Screen.texts(playlist).contains("Summer Rain"));
        assertTrue(Screen.texts(playlist).toString(), Screen.texts(playlist).contains("Summer Rain"));

        assertTrue(shadowOf(playlist).clickMenuItem(R.id.delete_playlist));
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.idleUntil(() -> TrackRows.playlist("Night Drive").isEmpty() && playlist.isFinishing());
        assertTrue(TrackRows.playlist("Night Drive").isEmpty());
        assertTrue(playlist.isFinishing());
    }
}
