package com.app.services.downloader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.trackmenu.TrackRows;
import com.app.Track;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import org.junit.After;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** L1: a subscriber downloads a track from its menu: the file is written encrypted, its row stored, progress notified. */
@RunWith(HostRunner.class)
public class DownloadServiceTest {

    private static final String READY = String.valueOf(Track.DownloadState.READY.ordinal());

    /** Other tests of the run share the app's database helper: the downloaded tracks are forgotten. */
    @After
    public void forgetDownloads() {
        TrackRows.forget(1001, 1002, 1004);
    }

    @Test
    public void downloadFromTrackMenuWritesEncryptedFileAndRow() throws Exception {
        TrackRows.forget(1002);
        TrackRows.signInSubscriber();
        MainActivity main = TrackRows.openMain("Paper Boats");
        Screen.idleUntil(TrackRows::subscribed);
        TrackRows.menu(main, "Paper Boats").findViewById(R.id.itemDownloadOrDelete).performClick();
        TrackRows.runDownloads(() -> READY.equals(TrackRows.trackColumn(1002, "download_status")));

        assertTrue(ApiStandIn.shared().requests().contains("GET /track/1002/download"));
        assertEquals(READY, TrackRows.trackColumn(1002, "download_status"));
        File file = new File(TrackRows.trackColumn(1002, "local_path"));
        byte[] written = Files.readAllBytes(file.toPath());
        // the stand-in serves a WAV ("RIFF..."); the stored file is encrypted
        assertTrue(file.toString(), written.length > 44);
        assertFalse(new String(written, 0, 4, "ISO-8859-1").equals("RIFF"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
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
        Screen.idleUntil(() -> TrackRows.trackColumn(1001, "download_status") != null);
        TrackRows.menu(main, "Summer Rain").findViewById(R.id.itemDownloadOrDelete).performClick();
        TrackRows.runDownloads(() -> TrackRows.trackColumn(1001, "download_status") == null);

        assertEquals(null, TrackRows.trackColumn(1001, "download_status"));
    }
}
