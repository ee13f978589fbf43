package com.app.services.downloader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.trackmenu.TrackRows;
import com.app.Track;
import com.app.ui.artist.activity.ArtistTracksActivity;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import org.junit.After;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** L1: a subscriber downloads a track from its menu: the file is written encrypted, its row stored, progress notified. */
@RunWith(HostRunner.class)
public class DownloadServiceTest {

    /**
     * download_status is read back as text holding the enum's ordinal, so the expected states are
     * ordinals turned into strings.
     */
    private static final String READY = String.valueOf(Track.DownloadState.READY.ordinal());
    private static final String FAILED = String.valueOf(Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal());

    /** Other tests of the run share the app's database helper: the downloaded tracks are forgotten. */
    @After
    public void forgetDownloads() {
        // Clears the four track ids the tests use, whatever their outcome.
        TrackRows.forget(1001, 1002, 1004, 1008);
    }

    @Test
    public void downloadFromTrackMenuWritesEncryptedFileAndRow() throws Exception {
        // Cleared first as well, so a leftover row cannot make the wait below true at once.
        TrackRows.forget(1002);
        TrackRows.signInSubscriber();
        MainActivity main = TrackRows.openMain("Paper Boats");
        Screen.idleUntil(TrackRows::subscribed);
        TrackRows.menu(main, "Paper Boats").findViewById(R.id.itemDownloadOrDelete).performClick();
        // runDownloads keeps the download work going until the row reports READY.
        TrackRows.runDownloads(() -> READY.equals(TrackRows.trackColumn(1002, "download_status")));

        assertTrue(ApiStandIn.shared().requests().contains("GET /track/1002/download"));
        assertEquals(READY, TrackRows.trackColumn(1002, "download_status"));
        File file = new File(TrackRows.trackColumn(1002, "local_path"));
        byte[] written = Files.readAllBytes(file.toPath());
        // the stand-in serves a WAV ("RIFF..."); the stored file is encrypted
        assertTrue(file.toString(), written.length > 44);
        // The first four bytes, read as Latin-1 text, must not spell the WAV magic, so the header
        // is not stored in the clear.
        assertFalse(new String(written, 0, 4, "ISO-8859-1").equals("RIFF"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // At least one notification must have been posted for the download.
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** L1, HTTP 423: a locked download link is fetched again through the track's play link. */
    @Test
    public void lockedDownloadLinkFallsBackToPlayLink() {
        TrackRows.forget(1004);
        TrackRows.signInSubscriber();
        MainActivity main = TrackRows.openMain("Quiet River");
        Screen.idleUntil(TrackRows::subscribed);
        TrackRows.menu(main, "Quiet River").findViewById(R.id.itemDownloadOrDelete).performClick();
        TrackRows.runDownloads(() -> READY.equals(TrackRows.trackColumn(1004, "download_status")));

        List<String> requests = ApiStandIn.shared().requests();
        // Both requests must appear: the locked file that was tried and the play link that
        // replaced it.
        assertTrue(requests.toString(), requests.contains("GET /files/locked/1004.wav"));
        assertTrue(requests.toString(), requests.contains("GET /track/1004/play"));
        assertEquals(READY, TrackRows.trackColumn(1004, "download_status"));
        assertTrue(new File(TrackRows.trackColumn(1004, "local_path")).isFile());
    }

    /** L2: tapping "download" again while the track is queued cancels it: nothing is fetched. */
    @Test
    public void secondTapCancelsQueuedDownload() {
        TrackRows.forget(1001);
        TrackRows.signInSubscriber();
        MainActivity main = TrackRows.openMain("Summer Rain");
        Screen.idleUntil(TrackRows::subscribed);
        TrackRows.menu(main, "Summer Rain").findViewById(R.id.itemDownloadOrDelete).performClick();
        // The second tap comes only once the row exists, so it hits a queued download instead of
        // starting one.
        Screen.idleUntil(() -> TrackRows.trackColumn(1001, "download_status") != null);
        TrackRows.menu(main, "Summer Rain").findViewById(R.id.itemDownloadOrDelete).performClick();
        // Cancelling removes the status, so null is the end state to wait for.
        TrackRows.runDownloads(() -> TrackRows.trackColumn(1001, "download_status") == null);

        assertEquals(null, TrackRows.trackColumn(1001, "download_status"));
    }

    /** L2: a download refused by the server is retried from the downloads tab's "Download failed" control: the track is fetched again. */
    @Test
    public void failedDownloadIsRetriedFromDownloadsTab() {
        TrackRows.forget(1008);
        String email = TrackRows.signInSubscriber();
        TrackRows.openMain("Summer Rain");
        Screen.idleUntil(TrackRows::subscribed);
        // Artist id 3's list is where "Iron Sky" (track 1008) is tapped.
        ArtistTracksActivity artist = Screen.open(ArtistTracksActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ArtistTracksActivity.class).putExtra("extra_artist_id", 3L));
        Screen.idleUntil(() -> Screen.texts(artist).contains("Iron Sky"));
        ApiStandIn.shared().clearSubscription(email); // the server refuses the premium track's download
        TrackRows.menu(artist, "Iron Sky").findViewById(R.id.itemDownloadOrDelete).performClick();
        TrackRows.runDownloads(() -> FAILED.equals(TrackRows.trackColumn(1008, "download_status")));
        // The subscription is restored, expiring one day ahead (86,400,000 ms), so the retried
        // fetch is allowed.
        ApiStandIn.shared().setSubscription(email, "web.month", System.currentTimeMillis() + 86_400_000L, true, 2);

        // Section 0 is opened as the downloads tab, where the failed track is listed.
        MainActivity downloads = Screen.open(MainActivity.class,
                MainActivity.Companion.createModeSectionIntent(RuntimeEnvironment.getApplication(), 0));
        Screen.idleUntil(() -> Screen.texts(downloads).contains("Iron Sky"));
        retryControl(downloads.getWindow().getDecorView()).performClick();
        TrackRows.runDownloads(() -> READY.equals(TrackRows.trackColumn(1008, "download_status")));

        assertEquals(READY, TrackRows.trackColumn(1008, "download_status"));
    }

    /** The shown retry text of the "Download failed" section header. */
    private static android.view.View retryControl(android.view.View root) {
        // findViewById returns the first match in the subtree, which may be hidden; if it is, each
        // child is searched in turn for a shown one further on, and null means none is shown.
        android.view.View found = root.findViewById(R.id.header_right_text);
        if (found != null && found.isShown()) return found;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View child = retryControl(((android.view.ViewGroup) root).getChildAt(i));
                if (child != null) return child;
            }
        }
        return null;
    }
}
