/*
 * Opens the main screen, waits for the Popular section's open_online_section event, then runs a
 * search and checks its event's query text and section name.
 */
package app.analytics;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;

/** N1: the section the main screen opens and the user's search go to Flurry with their parameters. */
@RunWith(HostRunner.class)
public class FlurryLoggerTest {

    @Test
    public void sectionAndSearchAreLogged() {
        MainActivity main = Screen.open(MainActivity.class, null);
        assertTrue(Screen.idleUntil(() -> FlurryEvents.logged().contains("open_online_section {section_name=Popular}")));

        // setText followed by onEditorAction with IME_ACTION_SEARCH acts like the keyboard's
        // search key. The search event is then checked without waiting, so it must be logged by
        // that call.
        main.atvSearch.setText("Northern");
        main.atvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(FlurryEvents.logged().toString(), FlurryEvents.logged().stream().anyMatch(e ->
                e.startsWith("search {") && e.contains("query_text=Northern") && e.contains("query_section_name=Solnoto")));
    }
}
