package app.popular;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.section.Home;
import host.HostRunner;
import host.Screen;

/** B2: the popular tab pages the top tracks: scrolling to the end of the list loads the next page. */
@RunWith(HostRunner.class)
public class PopularTracksFragmentTest {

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
    }
}
