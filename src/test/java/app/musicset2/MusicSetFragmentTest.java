/*
 * Exercises the Collections tab of the home screen. The first test waits for a set title, taps it
 * and reads the bean from the started intent. It then opens the detail screen from that same
 * intent and waits for a track of the set. The second test scrolls the list to its end repeatedly
 * until a set beyond the first page appears.
 */
package app.musicset2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.feed.model.MusicSetBean;
import com.app.ui.activity.MainActivity;
import com.app.ui.obrelio.MusicSetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import app.section.Home;
import host.HostRunner;
import host.Screen;

/** B4: the "Collections" tab lists the music sets (GET musicset/list); a tap opens the set with its tracks. */
@RunWith(HostRunner.class)
public class MusicSetFragmentTest {

    @Test
    public void collectionsTabListsMusicSetsAndOpensOne() {
        MainActivity main = Home.open();
        MusicSetFragment sets = Home.tab(main, "Collections", MusicSetFragment.class);
        Screen.idleUntil(() -> Home.texts(sets.requireView()).contains("Rainy Day"));
        Home.click(sets.requireView(), "Rainy Day");

        // The shadow returns the intent the tap started without launching it, so the test opens
        // the detail screen itself from that intent below.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null
                && MusicSetDetailActivity.class.getName().equals(opened.getComponent().getClassName()));
        MusicSetBean set = opened.getParcelableExtra("extra_musicsetbean");
        // Rainy Day must be passed as the bean with id 301.
        assertEquals(301L, set.getId());
        MusicSetDetailActivity detail = Screen.open(MusicSetDetailActivity.class, opened);
        Screen.idleUntil(() -> Screen.texts(detail).contains("Quiet River"));
        assertTrue(Screen.texts(detail).toString(), Screen.texts(detail).contains("Quiet River"));
    }

    /** Scrolling to the end of the sets loads their next page (five a page). */
    @Test
    public void scrollingLoadsTheNextPageOfSets() {
        MainActivity main = Home.open();
        MusicSetFragment sets = Home.tab(main, "Collections", MusicSetFragment.class);
        Screen.idleUntil(() -> Home.texts(sets.requireView()).contains("Rainy Day"));
        // The scroll sits inside the polled condition, so each retry scrolls again after a page
        // arrives, until Rock Classics, which is past the first page, is shown.
        Screen.idleUntil(() -> {
            Home.scrollToEnd(sets.requireView());
            return Home.texts(sets.requireView()).contains("Rock Classics");
        });
        assertTrue(Home.texts(sets.requireView()).toString(), Home.texts(sets.requireView()).contains("Rock Classics"));
    }
}
