package app.analytics.events;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/**
 * N3: the tracks the user likes from the home list become track stats events, which go to the
 * stats server in one batch once the batch size (10 by default) is reached.
 */
@RunWith(HostRunner.class)
public class TrackStatsTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    @Test
    public void likesArePostedInABatch() {
        int before = SERVER.eventLogBatches().size();
        MainActivity main = Screen.open(MainActivity.class, null);
        assertTrue(Screen.idleUntil(() -> Screen.texts(main).contains("Midnight Pulse")));
        RecyclerView list = main.findViewById(R.id.list);
        Set<Long> liked = new HashSet<>();
        for (int position = 0; position < list.getAdapter().getItemCount() && liked.size() < 10; position++) {
            // Scrolling and then idling lets RecyclerView bind the row, so its view holder can be
            // found. Rows that have no holder or no menu are skipped.
            list.scrollToPosition(position);
            Screen.idleUntil(() -> true);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
            View menu = row == null ? null : row.itemView.findViewById(R.id.track_dot_menu);
            if (menu == null) continue;
            menu.performClick();
            // The menu's popup is the latest popup window the application has shown.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.itemLike).performClick();
            Screen.idleUntil(() -> true);
            // Item ids go into a set, so a track counts once. The loop stops at ten, the batch
            // size.
            liked.add(list.getAdapter().getItemId(position));
        }
        assertTrue(Screen.idleUntil(() -> SERVER.eventLogBatches().stream().skip(before).anyMatch(b -> b.contains("FAVORITE_ADD"))));

        String batch = SERVER.eventLogBatches().stream().skip(before).filter(b -> b.contains("FAVORITE_ADD")).findFirst().get();
        assertTrue(batch, batch.contains("\"clientPlatform\":\"ANDROID\""));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches. Ten FAVORITE_ADD events give eleven pieces.
        assertTrue(batch, batch.split("\"eventType\":\"FAVORITE_ADD\"", -1).length - 1 == 10);
        assertTrue(batch, batch.contains("\"trackId\":1009"));
    }
}
