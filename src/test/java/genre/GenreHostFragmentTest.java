package genre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.ui.activity.MainActivity;
import com.app.ui.genre.GenreDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import app.section.Home;
import com.app.data.Playing;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/**
 * B7: the "Genres" tab lists the genres of the resources; "Rock" opens its tracks (GET genre), and a
 * track played from them is counted as played from a genre.
 */
@RunWith(HostRunner.class)
public class GenreHostFragmentTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void genreOpensItsTracks() {
        MainActivity main = Home.open();
        GenreHostFragment genres = Home.tab(main, "Genres", GenreHostFragment.class);
        Screen.idleUntil(() -> Home.texts(genres.requireView()).contains("Rock"));
        Home.click(genres.requireView(), "Rock");

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(opened), opened != null
                && GenreDetailActivity.class.getName().equals(opened.getComponent().getClassName()));
        GenreDetailActivity rock = Screen.open(GenreDetailActivity.class, opened);
        // the stand-in's rock tracks, most popular first
        Screen.idleUntil(() -> Screen.texts(rock).contains("Broken Glass"));
        assertTrue(Screen.texts(rock).toString(), Screen.texts(rock).contains("Broken Glass"));
        assertTrue(Screen.texts(rock).toString(), Screen.texts(rock).contains("Highway Lines"));

        int before = ApiStandIn.shared().plays().size();
        Playing.row(rock.getWindow().getDecorView(), "Broken Glass", true).performClick();
        assertTrue(Screen.idleUntil(() -> ApiStandIn.shared().plays().size() > before));
        assertEquals("onlineGenre", ApiStandIn.shared().plays().get(before).get("place"));
    }

    /** A track played from an opened genre reports that genre's id (its place in the genre list), not -1. */
    @Test
    public void genreTrackPlayReportsGenreId() {
        Intent intent = new Intent().putExtra("extra_genre", "Rock").putExtra("extra_genre_id", "rock");
        GenreDetailActivity rock = Screen.open(GenreDetailActivity.class, intent);
        Screen.idleUntil(() -> Screen.texts(rock).contains("Broken Glass"));

        int before = ApiStandIn.shared().plays().size();
        Playing.row(rock.getWindow().getDecorView(), "Broken Glass", true).performClick();
        assertTrue(Screen.idleUntil(() -> ApiStandIn.shared().plays().size() > before));
        assertEquals("2", ApiStandIn.shared().plays().get(before).get("placeId"));
    }
}
