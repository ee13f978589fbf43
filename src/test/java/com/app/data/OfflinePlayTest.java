package com.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.trackmenu.TrackRows;
import com.app.Track;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** P9: a track downloaded (encrypted) through the app plays offline from my music, downloads, from its file. */
@RunWith(HostRunner.class)
public class OfflinePlayTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void downloadedTrackPlaysOfflineFromDownloadsTab() {
        String ready = String.valueOf(Track.DownloadState.READY.ordinal());
        TrackRows.signInSubscriber();
        MainActivity home = TrackRows.openMain("Paper Boats");
        Screen.idleUntil(TrackRows::subscribed);
        TrackRows.menu(home, "Paper Boats").findViewById(R.id.itemDownloadOrDelete).performClick();
        TrackRows.runDownloads(() -> ready.equals(TrackRows.trackColumn(1002, "download_status")));

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int before = ApiStandIn.shared().requests().size();
        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(app, 0));
        assertTrue(Screen.texts(main).toString(), Screen.idleUntil(() -> Screen.texts(main).contains("Paper Boats")));
        Playing.row(main.getWindow().getDecorView(), "Paper Boats", true).performClick();

        // Playing, not only buffering: the player has read the decrypted file's audio.
        assertTrue(Screen.idleUntil(() -> Playing.state() == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING));
        assertEquals("Paper Boats", Playing.connection().getMusicSource().getCurrentTracks().get(0).getName());
        List<String> after = ApiStandIn.shared().requests().subList(before, ApiStandIn.shared().requests().size());
        assertFalse(after.toString(), after.stream().anyMatch(r -> r.contains("/track/1002/play") || r.contains("/files/")));
    }
}
