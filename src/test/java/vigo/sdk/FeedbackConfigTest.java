package vigo.sdk;

import static org.junit.Assert.assertTrue;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;

/**
 * N5: once the remote config switches quality monitoring on, the main screen starts the quality SDK,
 * which fetches the feedback config of the app's API service and takes it as the server gives it.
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
}
