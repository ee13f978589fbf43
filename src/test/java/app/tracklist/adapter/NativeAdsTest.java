/*
 * Opens the main screen and waits for a known top track to show. It then keeps scrolling the first
 * shown list to its last row until a NativeView from the ad library appears anywhere inside it.
 * Scrolling makes the adapter bind rows beyond the first screen.
 */
package app.tracklist.adapter;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.ui.activity.MainActivity;
import com.huawei.hms.ads.nativead.NativeView;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;

/** D5: a non-subscriber's home list carries a native ad (the HMS network's) among its tracks. */
@RunWith(HostRunner.class)
public class NativeAdsTest {

    @Test
    public void homeListShowsNativeAd() {
        MainActivity main = Screen.open(MainActivity.class, null);
        assertTrue(Screen.idleUntil(() -> Screen.texts(main).contains("Midnight Pulse")));
        RecyclerView list = list(main.getWindow().getDecorView());
        boolean found = Screen.idleUntil(() -> {
            // The item count is read again on each pass, so rows added while waiting are reached
            // too.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Screen.find(list, NativeView.class) != null;
        });
        assertTrue(found);
    }

    private static RecyclerView list(View view) {
        // The first shown RecyclerView in depth-first order is taken, so the home list must come
        // before any other shown list in the tree.
        if (view instanceof RecyclerView && view.isShown()) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
