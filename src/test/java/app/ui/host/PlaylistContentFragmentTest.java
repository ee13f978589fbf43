/*
 * Checks that a playlist created from the playlists tab reaches both the tab's list and the
 * playlist content provider. The test opens the main screen on a section, finds the tab's fragment
 * and waits for its first rows. It then fills and confirms the create dialog and waits for the
 * provider to hold the new name before it scrolls and reads the list. stored() reads the names
 * back straight from the provider.
 */
package app.ui.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import java.util.List;

import app.section.Home;
import com.app.ui.activity.MainActivity;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** L3: the playlists tab of my music: create a playlist, see it listed and stored by the playlist provider. */
@RunWith(HostRunner.class)
public class PlaylistContentFragmentTest {

    @Test
    public void createsAndListsPlaylist() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent built by the companion opens the main screen on a chosen section, and the tab
        // fragment is then looked up inside that activity.
        MainActivity main = Screen.open(MainActivity.class, MainActivity.Companion.createModeSectionIntent(context, 1));
        PlaylistContentFragment tab = Home.fragment(main, PlaylistContentFragment.class);
        // Waiting for the "Favorites" row means the list has loaded, so the create button below is
        // live when it is clicked.
        Screen.idleUntil(() -> Home.texts(tab.requireView()).contains("Favorites"));

        Home.click(tab.requireView(), "Create playlist");
        // The dialog appears after the click's queued work runs, so it is awaited rather than read
        // at once.
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_playlist_name)).setText("Road Songs");
        dialog.findViewById(R.id.bt_create).performClick();
        // Waiting on the provider first means the row exists before the list is scrolled;
        // scrolling earlier could stop short of a row that does not exist yet.
        Screen.idleUntil(() -> stored().contains("Road Songs"));
        // A RecyclerView only lays out rows near the viewport, so a playlist appended at the end
        // shows among the texts only after scrolling there.
        Home.scrollToEnd(tab.requireView());
        Screen.idleUntil(() -> Home.texts(tab.requireView()).contains("Road Songs"));
        assertTrue(Home.texts(tab.requireView()).toString(), Home.texts(tab.requireView()).contains("Road Songs"));
        assertTrue(stored().toString(), stored().contains("Road Songs"));

    }

    /**
     * Reads every row of the playlists provider and collects its "name" column;
     * getColumnIndexOrThrow throws if that column is absent, and an empty table yields an empty
     * list.
     */
    private static List<String> stored() {
        List<String> names = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(com.app.data.source.PlaylistContract.Playlists.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) names.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        return names;
    }
}
