package com.app.ui.obrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.appcompat.app.AlertDialog;

import com.app.Track;
import com.app.data.Playing;
import com.app.services.downloader.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/**
 * B6: a music set opened by its url lists its tracks (GET musicset/detail); a tap plays the set from
 * that track, "download" queues the whole set.
 */
@RunWith(HostRunner.class)
public class MusicSetDetailActivityTest {

    @Test
    public void musicSetShowsPlaysAndDownloadsAll() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, MusicSetDetailActivity.class).putExtra("extra_musicset_url", "road-trip");
        MusicSetDetailActivity set = Screen.open(MusicSetDetailActivity.class, open);
        // 1007 leads the stand-in's "Road Trip"
        Screen.idleUntil(() -> Screen.texts(set).contains("Highway Lines"));
        assertTrue(Screen.texts(set).toString(), Screen.texts(set).contains("Highway Lines"));
        assertTrue(ApiStandIn.shared().requests().contains("GET /musicset/detail"));

        Playing.row(set.getWindow().getDecorView(), "Highway Lines", true).performClick();
        // the tracks the session goes through, in order: the host's player can finish a track within a loop
        List<String> played = new java.util.concurrent.CopyOnWriteArrayList<>();
        Playing.connection().getMediaController().registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                if (metadata != null && metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE) != null) {
                    played.add(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
                }
            }
        });
        Screen.idleUntil(() -> !played.isEmpty());
        assertEquals("Highway Lines", played.get(0));
        List<String> queue = new ArrayList<>();
        for (Track t : Playing.connection().getMusicSource().getCurrentTracks()) queue.add(t.getName());
        assertTrue(queue.toString(), queue.containsAll(Arrays.asList("Highway Lines", "Broken Glass", "Midnight Pulse", "Paper Boats")));

        assertTrue(shadowOf(set).clickMenuItem(R.id.action_download));
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] download = new Intent[1];
        Screen.idleUntil(() -> {
            for (Intent started; download[0] == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(started.getComponent().getClassName())
                        && started.getIntExtra("command", 0) == 107) download[0] = started;
            }
            return download[0] != null;
        });
        // the service's "download the set" command, with every track the rules let download (1003 is gone)
        assertTrue(download[0] != null);
        assertEquals(4, download[0].getIntExtra("set_track_count", 0));
    }

    /** A set the server does not know (404) shows that its tracks are gone, as an empty set does. */
    @Test
    public void unknownMusicSetSaysItsTracksAreGone() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, MusicSetDetailActivity.class).putExtra("extra_musicset_url", "no-such-set");
        MusicSetDetailActivity set = Screen.open(MusicSetDetailActivity.class, open);
        String gone = app.getString(R.string.tracks_gone_error);
        Screen.idleUntil(() -> Screen.texts(set).contains(gone));
        assertTrue(Screen.texts(set).toString(), Screen.texts(set).contains(gone));
    }
}
