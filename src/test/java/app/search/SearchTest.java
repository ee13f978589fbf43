package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.List;

import app.audio.io.TrackDatabase;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/** B9: the main search field suggests while typing, searches online, keeps the query in the history (tapped to search again, cleared) and pages. */
@RunWith(HostRunner.class)
public class SearchTest {

    @Test
    public void typingSuggestsAndSearchShowsTracksArtistAndKeepsHistory() {
        ApiStandIn server = ApiStandIn.shared();
        int before = server.requests().size();
        MainActivity main = Screen.open(MainActivity.class, null);
        main.atvSearch.performClick();
        main.atvSearch.setText("Northern");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the field waits 750 ms after the last key
        Screen.idleUntil(() -> main.atvSearch.getAdapter().getCount() > 0);
        assertTrue(since(before).contains("GET /autocomplete"));
        assertEquals("Northern Lights", main.atvSearch.getAdapter().getItem(0));

        main.atvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.idleUntil(() -> Screen.texts(main).contains("Summer Rain"));
        List<String> shown = Screen.texts(main);
        assertTrue(shown.toString(), shown.contains("Paper Boats"));
        assertTrue(since(before).contains("GET /search"));
        assertTrue(since(before).contains("GET /musicset/search"));
        boolean kept = false;
        for (SearchHistoryQuery q : TrackDatabase.getInstance().getSearchHistory()) kept |= q.getQuery().equals("Northern");
        assertTrue(kept);

        main.atvSearch.setText(""); // an empty field lists the past queries
        assertTrue(Screen.texts(main).toString(), Screen.idleUntil(() -> Screen.texts(main).contains("Northern")));

        // a past query tapped is searched again; the control above the past queries clears them
        shown(main.getWindow().getDecorView(), "Northern").performClick();
        assertTrue(Screen.idleUntil(() -> main.atvSearch.getText().toString().equals("Northern") && Screen.texts(main).contains("Summer Rain")));
        main.atvSearch.setText("");
        assertTrue(Screen.idleUntil(() -> Screen.texts(main).contains("Clear history")));
        shown(main.getWindow().getDecorView(), "Clear history").performClick();
        assertTrue(TrackDatabase.getInstance().getSearchHistory().isEmpty());
        assertTrue(Screen.idleUntil(() -> !Screen.texts(main).contains("Northern")));
        assertFalse(Screen.texts(main).contains("Clear history"));
    }

    /** A search with no hits shows the "not found" state with the query. */
    @Test
    public void searchWithNoHitsSaysNotFound() {
        MainActivity main = searchOnNewMain("zzqx");
        String notFound = "zzqx " + main.getString(solnoto.net.huawei.R.string.result_not_found);
        assertTrue(Screen.texts(main).toString(), Screen.idleUntil(() -> Screen.texts(main).contains(notFound)));
    }

    /** Scrolling to the end of the results loads their next page (5 tracks a page), also after a short list. */
    @Test
    public void scrollingResultsLoadsNextPage() {
        MainActivity main = searchOnNewMain("Paper");
        Screen.idleUntil(() -> Screen.texts(main).contains("Paper Boats"));
        RecyclerView shortList = results(main.getWindow().getDecorView());
        shortList.scrollToPosition(shortList.getAdapter().getItemCount() - 1); // its end: no page 2 to load
        Screen.idleUntil(() -> true);
        main.atvSearch.setText("o");
        main.atvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // page 2 of "o" holds Iron Sky; the list is scrolled to its end until it shows
        boolean shown = Screen.idleUntil(() -> {
            RecyclerView results = results(main.getWindow().getDecorView());
            if (results != null) results.scrollToPosition(results.getAdapter().getItemCount() - 1);
            return Screen.texts(main).contains("Iron Sky");
        });
        assertTrue(Screen.texts(main).toString(), shown);
    }

    /** A new main screen whose search field searches this query, as the user types it and presses search. */
    private static MainActivity searchOnNewMain(String query) {
        MainActivity main = Screen.open(MainActivity.class, null);
        main.atvSearch.performClick();
        main.atvSearch.setText(query);
        main.atvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return main;
    }

    /** The requests the stand-in got after the first ones. */
    private static List<String> since(int first) {
        List<String> all = ApiStandIn.shared().requests();
        return all.subList(first, all.size());
    }

    /** The shown text view that says exactly this. */
    private static TextView shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView results(View view) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() instanceof ConcatAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = results(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
