package app.popular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.section.Home;
import com.app.data.Playing;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/**
 * B2: the popular tab pages the top tracks: scrolling to the end of the list loads the next page; a
 * track played from it is counted as played from the popular tab.
 */
@RunWith(HostRunner.class)
public class PopularTracksFragmentTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        MainActivity main = Home.open();
        PopularTracksFragment popular = Home.tab(main, "Popular", PopularTracksFragment.class);
        View list = popular.requireView();
        Screen.idleUntil(() -> Home.texts(list).contains("Midnight Pulse"));
        // 1010 is on the second page of the stand-in's top (five a page)
        Screen.idleUntil(() -> {
            Home.scrollToEnd(list);
            return Home.texts(list).contains("Rain Dance");
        });
        assertTrue(Home.texts(list).toString(), Home.texts(list).contains("Rain Dance"));

        int before = ApiStandIn.shared().plays().size();
        Playing.row(list, "Rain Dance", true).performClick();
        assertTrue(Screen.idleUntil(() -> ApiStandIn.shared().plays().size() > before));
        assertEquals("onlinePopular", ApiStandIn.shared().plays().get(before).get("place"));
    }
}
