/*
 * Opens the main screen and checks that the banner's request, load and show each reach the Flurry
 * log. Each entry is named advertising_helper_adSolnoto and carries the matching ad_event and
 * ad_type=banner.
 */
package app.ads3;

import static org.junit.Assert.assertTrue;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;
import app.analytics.FlurryEvents;

/** D8: the banner's request, load and show reach the analytics log as advertising_helper_<network>. */
@RunWith(HostRunner.class)
public class AdEventTrackerTest {

    @Test
    public void bannerLifecycleIsLogged() {
        Screen.open(MainActivity.class, null);
        String show = "advertising_helper_adSolnoto {ad_event=show, ad_type=banner}";
        // Only the show is waited for; the request and load entries are then expected to be in the
        // log already.
        assertTrue(Screen.idleUntil(() -> FlurryEvents.logged().contains(show)));

        // The whole log is the failure message, so a mismatch shows every entry that was written.
        assertTrue(FlurryEvents.logged().toString(),
                FlurryEvents.logged().contains("advertising_helper_adSolnoto {ad_event=request, ad_type=banner}"));
        assertTrue(FlurryEvents.logged().contains("advertising_helper_adSolnoto {ad_event=load, ad_type=banner}"));
    }
}
