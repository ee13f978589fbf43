package com.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.MediaMetadataCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

import app.constraint.dialog.RejectDialogTest;
import app.section.Home;
import com.app.ui.genre.GenreDetailActivity;

import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/** P1: a tap on a track of the home list queues the list in MusicService, which asks the stand-in for its stream. */
@RunWith(HostRunner.class)
public class PlayTrackTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void tapOnTrackQueuesListAndPlaysStream() {
        int before = ApiStandIn.shared().plays().size();

        Playing.tapHomeTrack("Midnight Pulse");

        // the queue is the list, from the tapped track on; the stream of the tapped track is asked first
        assertEquals("Midnight Pulse", Playing.connection().getMusicSource().getCurrentTracks().get(0).getName());
        assertTrue(Playing.connection().getMusicSource().getCurrentTracks().size() > 1);
        assertTrue(Screen.idleUntil(() -> ApiStandIn.shared().plays().size() > before));
        assertEquals("1009", ApiStandIn.shared().plays().get(before).get("trackId"));
        assertTrue(Screen.idleUntil(() -> Playing.connection().getMetadata().getValue() != null));
    }

    /** $7: the genre's queue reaches a track its right holder withdrew (City at Night after Rain Dance): the server refuses its stream. */
    @Test
    public void withdrawnTrackInQueueIsNotStreamed() {
        GenreDetailActivity electronic = RejectDialogTest.openGenre("Electronic", "Rain Dance");
        Home.click(electronic.getWindow().getDecorView(), "Rain Dance");
        assertTrue(Screen.idleUntil(() -> ApiStandIn.shared().requests().contains("GET /mobileapp/track/1003/play/redirect")));
        for (Map<String, String> play : ApiStandIn.shared().plays()) assertFalse(play.toString(), "1003".equals(play.get("trackId")));
    }
}
