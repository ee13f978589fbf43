package app.callator;

import static org.junit.Assert.assertTrue;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import app.section.Home;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/** B8: the "Daily playlist" tab lists the day's tracks (GET v3/playlist/daily). */
@RunWith(HostRunner.class)
public class DorveLioFragmentTest {

    /**
     * These are the titles the tab may show; any one of them on screen is enough.
     */
    private static final List<String> CATALOGUE = Arrays.asList("Summer Rain", "Paper Boats", "City at Night",
            "Quiet River", "Letters Home", "Broken Glass", "Highway Lines", "Iron Sky", "Midnight Pulse",
            "Rain Dance", "Blue Hour", "Autumn Waltz");

    @Test
    public void dailyTabListsTheDaysTracks() {
        MainActivity main = Home.open();
        DorveLioFragment daily = Home.tab(main, "Daily playlist", DorveLioFragment.class);
        // The wait's result is not asserted. The same check follows in assertTrue, with the tab's
        // texts as the message, so a failure shows what was on screen.
        Screen.idleUntil(() -> Home.texts(daily.requireView()).stream().anyMatch(CATALOGUE::contains));
        assertTrue(Home.texts(daily.requireView()).toString(),
                Home.texts(daily.requireView()).stream().anyMatch(CATALOGUE::contains));
        assertTrue(ApiStandIn.shared().requests().contains("GET /v3/playlist/daily"));
    }
}
