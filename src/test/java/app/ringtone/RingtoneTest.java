/*
 * Checks the ring-back tone item in a track row's menu on the artist screen, driven by the
 * operator name set on the shared ApiStandIn server. One tap starts a VIEW activity on the tone
 * link after a GET /opsosInfo request. Other taps show a refusal dialog, found by walking the
 * latest dialog's views for an exact text. The operator name outlives each test, so both tests set
 * it, and the first restores it.
 */
package app.ringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.trackmenu.TrackMenuTest;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** B15: the ring-back tone item of a track's menu looks up the operator and opens its tone link. */
@RunWith(HostRunner.class)
public class RingtoneTest {

    @Test
    public void ringtoneItemOpensOperatorLink() {
        ApiStandIn server = ApiStandIn.shared();
        server.setOperatorName("MegaFon");
        // The server's request list is shared by the whole run, so only requests after this count
        // are searched for /opsosInfo.
        int before = server.requests().size();
        try {
            TrackMenuTest.openRowMenu(1, "Paper Boats").getContentView().findViewById(R.id.itemRingtone).performClick();
            // peek waits for the start without taking it; getNextStartedActivity then removes it
            // from the queue.
            Screen.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://rbt.operator.example/tone/1002", view.getDataString());
            assertTrue(server.requests().subList(before, server.requests().size()).contains("GET /opsosInfo"));
        } finally {
            // Restored in finally so tests that follow find the operator without tone links even
            // when an assertion above fails.
            server.setOperatorName("Stand-in Mobile");
        }
    }

    /** Another operator than the one with tone links, or a network other than mobile: their dialogs. */
    @Test
    public void ringtoneRefusalsShowTheirDialogs() {
        // Set here rather than relying on which test ran before.
        ApiStandIn.shared().setOperatorName("Stand-in Mobile"); // an operator without tone links
        TrackMenuTest.openRowMenu(1, "Paper Boats").getContentView().findViewById(R.id.itemRingtone).performClick();
        assertTrue(Screen.idleUntil(() -> dialogSays("Your operator does not support ringtones.")));

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Makes the active network a connected Wi-Fi one; with the operator name left as is, the
        // second tap is expected to show the mobile-only refusal.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TrackMenuTest.openRowMenu(1, "Paper Boats").getContentView().findViewById(R.id.itemRingtone).performClick();
        assertTrue(Screen.idleUntil(() -> dialogSays("Ringtones can only be set over the mobile network.")));
    }

    private static boolean dialogSays(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts, so one already dismissed cannot satisfy the wait.
        return dialog != null && dialog.isShowing() && says(dialog.getWindow().getDecorView(), text);
    }

    private static boolean says(View view, String text) {
        // Depth-first search for a TextView whose whole text equals the given one exactly;
        // visibility is not checked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (says(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        // Leaves and text views with other text give false, so the search goes on with the next
        // sibling.
        return false;
    }
}
