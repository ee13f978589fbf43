/*
 * Downloads a track through its menu and checks that the stored encrypted file reads the same from
 * any position through the player's data source. It then cuts the network and plays the track from
 * the main screen. Playback passes when the session reaches STATE_PLAYING and the server log gains
 * no play or file request after going offline. Playing.stop() runs after the test so playback does
 * not carry into the next test.
 */
package com.app.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import app.trackmenu.TrackRows;
import com.app.App;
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
    public void downloadedTrackPlaysOfflineFromDownloadsTab() throws IOException {
        // The download status column is read as text, so the expected value is READY's ordinal
        // turned into a String.
        String ready = String.valueOf(Track.DownloadState.READY.ordinal());
        TrackRows.signInSubscriber();
        MainActivity home = TrackRows.openMain("Paper Boats");
        Screen.idleUntil(TrackRows::subscribed);
        TrackRows.menu(home, "Paper Boats").findViewById(R.id.itemDownloadOrDelete).performClick();
        // Runs the download work until the status column of track 1002 reads ready.
        TrackRows.runDownloads(() -> ready.equals(TrackRows.trackColumn(1002, "download_status")));

        // a seek reads the stored file from a position: it gives the bytes a read from the start gives there
        String path = TrackRows.trackColumn(1002, "local_path");
        // The stored file must end in one of the two encrypted extensions.
        assertTrue(path, path.endsWith(".zaes") || path.endsWith(".znf2"));
        // Reads 100 bytes from position 0; a read of 60 bytes from position 40 must equal bytes 40
        // to 99 of that first read.
        byte[] whole = read(path, 0, 100);
        assertArrayEquals(Arrays.copyOfRange(whole, 40, 100), read(path, 40, 60));

        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The size of the request log before going offline marks where to slice it afterwards.
        int before = ApiStandIn.shared().requests().size();
        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(app, 0));
        assertTrue(Screen.texts(main).toString(), Screen.idleUntil(() -> Screen.texts(main).contains("Paper Boats")));
        Playing.row(main.getWindow().getDecorView(), "Paper Boats", true).performClick();

        // Playing, not only buffering: the player has read the decrypted file's audio.
        assertTrue(Screen.idleUntil(() -> Playing.state() == android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING));
        assertEquals("Paper Boats", Playing.connection().getMusicSource().getCurrentTracks().get(0).getName());
        List<String> after = ApiStandIn.shared().requests().subList(before, ApiStandIn.shared().requests().size());
        // The slice holds only requests made while offline; none may ask for track 1002's play URL
        // or any /files/ path.
        assertFalse(after.toString(), after.stream().anyMatch(r -> r.contains("/track/1002/play") || r.contains("/files/")));
    }

    /** Length bytes of the file from the position, through the reader the player takes for its path. */
    private static byte[] read(String path, long position, int length) throws IOException {
        Uri uri = Uri.fromFile(new File(path));
        // The source comes from the factory the player component gives for this uri, so the bytes
        // read are the decoded ones.
        DataSource source = App.getInstance().playerComponent().dataSourceFactoryProvider().createFactory(uri).createDataSource();
        byte[] bytes = new byte[length];
        source.open(new DataSpec.Builder().setUri(uri).setPosition(position).build());
        int done = 0;
        // A read may return fewer bytes than asked for, so it loops; a non-positive result ends
        // the loop early and leaves the remaining bytes zero.
        while (done < length) {
            int n = source.read(bytes, done, length - done);
            if (n <= 0) break;
            done += n;
        }
        source.close();
        return bytes;
    }
}
