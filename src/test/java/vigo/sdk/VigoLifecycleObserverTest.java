package vigo.sdk;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import host.HostRunner;
import host.Screen;

/**
 * N7: the quality SDK reports its API session while the app is in front; when the app goes to the
 * background it sends the session's last report, and back in front it starts a new session and
 * fetches its transport test config again.
 */
@RunWith(HostRunner.class)
public class VigoLifecycleObserverTest {

    @Test
    public void apiSessionFollowsTheAppLifecycle() {
        String previous = QualityOptions.monitoringOn();
        try {
            Screen.open(MainActivity.class, null);
            assertTrue(Screen.idleUntil(() -> !QualityOptions.requests("/uxzoom/3/notify").isEmpty()));
            String first = last(QualityOptions.requests("/uxzoom/3/notify")).get("wid");
            int reports = QualityOptions.requests("/uxzoom/3/notify").size();
            int configs = QualityOptions.requests("/uxzoom/2/service/transport").size();

            LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            assertTrue(Screen.idleUntil(() -> QualityOptions.requests("/uxzoom/3/notify").size() > reports));
            int stopped = QualityOptions.requests("/uxzoom/3/notify").size();

            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            assertTrue(Screen.idleUntil(() -> QualityOptions.requests("/uxzoom/3/notify").size() > stopped
                    && QualityOptions.requests("/uxzoom/2/service/transport").size() > configs));
            assertNotEquals(first, last(QualityOptions.requests("/uxzoom/3/notify")).get("wid"));
        } finally {
            QualityOptions.SERVER.setOptions(previous);
        }
    }

    private static Map<String, String> last(List<Map<String, String>> list) {
        return list.get(list.size() - 1);
    }
}
