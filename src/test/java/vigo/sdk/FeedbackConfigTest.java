package vigo.sdk;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.app.data.Playing;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import host.HostRunner;
import host.Screen;

/**
 * N5: once the remote config switches quality monitoring on, the main screen starts the quality SDK,
 * which fetches the feedback config of the app's API service and takes it as the server gives it;
 * the playing session's feedback screen asks for stars and sends the rating.
 */
@RunWith(HostRunner.class)
public class FeedbackConfigTest {

    @Test
    public void feedbackConfigFetched() {
        String previous = QualityOptions.monitoringOn();
        try {
            int before = QualityOptions.requests("/uxzoom/2/service/rate").size();
            Screen.open(MainActivity.class, null);
            assertTrue(Screen.idleUntil(() -> QualityOptions.requests("/uxzoom/2/service/rate").size() > before));

            java.util.List<java.util.Map<String, String>> fetched = QualityOptions.requests("/uxzoom/2/service/rate");
            assertTrue(fetched.toString(), "<CLIENT_SECRET>".equals(fetched.get(fetched.size() - 1).get("svcid")));
            // the server's config enables feedback: the SDK takes it as it comes
            assertTrue(Screen.idleUntil(() -> VigoConfig.configs.get("<CLIENT_SECRET>") != null
                    && VigoConfig.configs.get("<CLIENT_SECRET>").enabled));
        } finally {
            QualityOptions.SERVER.setOptions(previous);
        }
    }

    /** The playing session stopped with a p_1 request: its rate question shows the stars, and a rating sent reaches the server. */
    @Test
    public void ratingSent() {
        String previous = QualityOptions.monitoringOn();
        try {
            MainActivity main = Playing.tapHomeTrack("Midnight Pulse");
            assertTrue(Screen.idleUntil(() -> VigoConfig.configs.get("<CLIENT_KEY>") != null));
            VigoSession playing = SdkGlobals.activeSessions.valueAt(SdkGlobals.activeSessions.size() - 1);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(31)); // past the config's min_session_time
            assertTrue(playing.stopWithFeedback(new PerceptionRequestBuilder(main).setPerceptionType(PerceptionType.PERCEPTION_1)));

            Intent shown; // the screen the call opens, among those the main screen opened
            do shown = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
            while (!FeedbackActivity.class.getName().equals(shown.getComponent().getClassName()));
            FeedbackActivity feedback = Screen.open(FeedbackActivity.class, shown);
            RatingBar stars = feedback.findViewById(ViewIds.ratingBar);
            assertTrue(stars != null && stars.isShown());
            stars.setRating(4);
            feedback.findViewById(ViewIds.sendButton).performClick();
            assertTrue(Screen.idleUntil(() -> QualityOptions.requests("/uxzoom/2/rate").stream()
                    .anyMatch(r -> "4".equals(r.get("rate")) && "<CLIENT_KEY>".equals(r.get("svcid")))));
        } finally {
            Playing.stop();
            QualityOptions.SERVER.setOptions(previous);
        }
    }
}
