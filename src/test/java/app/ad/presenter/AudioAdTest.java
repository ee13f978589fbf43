package app.ad.presenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.app.ad.audio.instreamatic.AdmanDialogActivity;
import com.app.data.Playing;
import com.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/**
 * D1: a non-subscriber with audio ads on (remote options) who skips to the next track while the app
 * is in the background hears an audio ad first; when the app comes back to the front the running ad
 * opens its dialog (AdmanDialogActivity), which shows the ad's view.
 */
@RunWith(HostRunner.class)
public class AudioAdTest {

    private Intent dialogIntent;

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void skipInBackgroundPlaysAudioAd() {
        String previous = ApiStandIn.shared().setOptions("audioAdEnabled=true");
        // the same option as an earlier launch left it in the ad preferences (read once, when playback starts)
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("AUDIO_AD_ENABLED", true).commit();
        // the host's MediaPlayer plays the stand-in ad's 30 s audio
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.network.ApiHost.of("https://audioads.example/local-1.mp3")),
                new ShadowMediaPlayer.MediaInfo(30_000, 0));
        try {
            MainActivity main = Playing.tapHomeTrack("Midnight Pulse");
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            // the first skip, near the end of the loaded queue, only loads the next page; the next one is the ad's turn
            Playing.connection().getMediaController().getTransportControls().skipToNext();
            assertTrue(Screen.idleUntil(() -> !"Midnight Pulse".equals(Playing.connection().getMetadata().getValue().getDescription().getTitle().toString())));
            Playing.connection().getMediaController().getTransportControls().skipToNext();
            ShadowLooper.idleMainLooper();
            // back in front, the running ad opens its dialog
            instrumentation.callActivityOnRestart(main);
            instrumentation.callActivityOnStart(main);
            instrumentation.callActivityOnResume(main);
            assertTrue(Screen.idleUntil(() -> adDialog(main) != null));
            AdmanDialogActivity dialog = Screen.open(AdmanDialogActivity.class, adDialog(main));
            ViewGroup content = dialog.findViewById(android.R.id.content);
            assertTrue(Screen.idleUntil(() -> content.getChildCount() > 0));
        } finally {
            ApiStandIn.shared().setOptions(previous);
        }
    }

    /** The ad dialog among the activities started so far (others, like the storage explainer, are passed over). */
    private Intent adDialog(MainActivity main) {
        for (Intent started = shadowOf(main).getNextStartedActivity(); dialogIntent == null && started != null;
                started = shadowOf(main).getNextStartedActivity()) {
            if (AdmanDialogActivity.class.getName().equals(started.getComponent().getClassName())) dialogIntent = started;
        }
        return dialogIntent;
    }
}
