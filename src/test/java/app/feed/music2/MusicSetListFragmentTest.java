/*
 * Drives the app through HostRunner against ApiStandIn to check two ways music sets get listed:
 * the main screen's "For her" tab and the list screen started with a search query. The first test
 * waits for the tab's items to render and checks the request log. It then taps an item and
 * inspects the intent the main activity started, without launching that screen. The second test
 * builds the list screen's start intent with the query extra itself and waits for a found set to
 * appear.
 */
package app.feed.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.feed.model.MusicSetBean;
import com.app.obrelio.MusicSetListActivity;
import com.app.ui.activity.MainActivity;
import com.app.ui.obrelio.MusicSetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import app.section.Home;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/** B5: the "For her" tab lists the "woman" compilation's music sets (GET musicset/list/compilation); a tap opens one. */
@RunWith(HostRunner.class)
public class MusicSetListFragmentTest {

    @Test
    public void compilationTabListsItsMusicSetsAndOpensOne() {
        MainActivity main = Home.open();
        MusicSetListFragment list = Home.tab(main, "For her", MusicSetListFragment.class);
        // The result of this wait is not checked here; the assertion below repeats the test so
        // that a timeout fails with the view's texts as the message.
        Screen.idleUntil(() -> Home.texts(list.requireView()).contains("Soft Voices"));
        assertTrue(Home.texts(list.requireView()).toString(), Home.texts(list.requireView()).contains("Soft Voices"));
        assertTrue(ApiStandIn.shared().requests().contains("GET /musicset/list/compilation"));

        Home.click(list.requireView(), "Soft Voices");
        // The tap only records the started intent in the shadow activity, so the test reads the
        // intent instead of creating the detail screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null
                && MusicSetDetailActivity.class.getName().equals(opened.getComponent().getClassName()));
        // The bean passed under "extra_musicsetbean" must be the tapped set, id 307.
        assertEquals(307L, ((MusicSetBean) opened.getParcelableExtra("extra_musicsetbean")).getId());
    }

    /** B5's search: the music-set list screen, started with its query, lists what GET musicset/search finds. */
    @Test
    public void searchScreenListsFoundMusicSets() {
        // The screen is started directly with the query extra rather than through the main
        // screen's search field.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), MusicSetListActivity.class).putExtra("extra_search_query", "rain");
        MusicSetListActivity screen = Screen.open(MusicSetListActivity.class, search);
        assertTrue(Screen.idleUntil(() -> Screen.texts(screen).contains("Rainy Day")));
        // The request log shows that the listed set came through the search call.
        assertTrue(ApiStandIn.shared().requests().contains("GET /musicset/search"));
    }
}
