package vigo.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.app.data.Playing;

import host.HostRunner;
import host.Screen;

/**
 * N4: with quality monitoring on, playing a track starts VigoMediaSource's playback session, whose
 * reports (the audio service's svcid, a "pb" packet) reach the quality server's /uxzoom/3/notify.
 */
@RunWith(HostRunner.class)
public class PlaybackQualityTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void playingReportsStreamQuality() {
        String previous = QualityOptions.monitoringOn();
        try {
            Playing.tapHomeTrack("Midnight Pulse");
            // the audio session's svcid is the client key that VigoMediaSource hands to trackAudio/createTracker
            assertTrue(Screen.idleUntil(() -> QualityOptions.requests("/uxzoom/3/notify").stream()
                    .anyMatch(r -> "<CLIENT_KEY>".equals(r.get("svcid")) && r.get("pb") != null)));
        } finally {
            QualityOptions.SERVER.setOptions(previous);
        }
    }
}
