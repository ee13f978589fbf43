package app.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.section.Home;
import com.app.data.Playing;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/** B1: the drawer's "Feed" opens the news feed with the stand-in's posts and music sets; scrolling down pages to the oldest. */
@RunWith(HostRunner.class)
public class FeedFragmentTest {

    @Test
    public void drawerFeedShowsPosts() {
        MainActivity main = Home.open();
        Home.drawer(main, "Feed");

        Screen.idleUntil(() -> Home.fragment(main, FeedFragment.class) != null
                && Home.texts(Home.fragment(main, FeedFragment.class).requireView())
                        .contains("Fresh from Northern Lights: two new songs."));
        FeedFragment feed = Home.fragment(main, FeedFragment.class);
        assertTrue(String.valueOf(Screen.texts(main)), feed != null
                && Home.texts(feed.requireView()).contains("Fresh from Northern Lights: two new songs."));
        assertTrue(ApiStandIn.shared().requests().contains("GET /feed"));
        // 9002, the music set below the first post
        assertTrue(Home.texts(feed.requireView()).toString(), Home.texts(feed.requireView()).contains("New This Month"));

        // 9009 is the oldest post, past the first page of seven
        Screen.idleUntil(() -> {
            Home.scrollToEnd(feed.requireView());
            return Home.texts(feed.requireView()).contains("Marta Reed: Letters Home.");
        });
        assertTrue(Home.texts(feed.requireView()).toString(), Home.texts(feed.requireView()).contains("Marta Reed: Letters Home."));
    }

    /** A tap on a track of a post plays it. */
    @Test
    public void trackOfAPostPlays() {
        MainActivity main = Home.open();
        Home.drawer(main, "Feed");
        Screen.idleUntil(() -> Home.fragment(main, FeedFragment.class) != null
                && Home.texts(Home.fragment(main, FeedFragment.class).requireView()).contains("Paper Boats"));

        int before = ApiStandIn.shared().plays().size();
        Home.click(Home.fragment(main, FeedFragment.class).requireView(), "Paper Boats");
        // the queue starts at the tapped track, and the service asks the stand-in for its stream
        assertTrue(Screen.idleUntil(() -> ApiStandIn.shared().plays().size() > before));
        assertEquals("Paper Boats", Playing.connection().getMusicSource().getCurrentTracks().get(0).getName());
        assertTrue(ApiStandIn.shared().plays().subList(before, ApiStandIn.shared().plays().size()).stream()
                .anyMatch(play -> "1002".equals(play.get("trackId"))));
    }
}
