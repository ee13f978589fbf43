/*
 * Walks a non-subscriber from the Genres tab to a genre's screen and taps a subscribers-only
 * track. It checks that a dialog with the premium container appears and that its confirm button
 * starts BillingActivity. The public static helpers findText and openGenre do the view search and
 * the navigation. openGenre ends by waiting, through findText, until the track is visible on the
 * genre screen.
 */
package app.constraint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.app.billing.ui.withvariants.BillingActivity;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import com.app.ui.genre.GenreDetailActivity;
import genre.GenreHostFragment;
import app.section.Home;
import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** $6: "why can't I play this": a non-subscriber taps a subscribers-only track and is offered the subscription. */
@RunWith(HostRunner.class)
public class RejectDialogTest {

    /** The shown view of the window whose text is the given one, or null. */
    public static TextView findText(View view, String text) {
        // A view that is not shown is skipped together with its subtree, so only visible text can
        // match.
        if (!view.isShown()) return null;
        // contentEquals compares the characters of any CharSequence, so styled text matches as
        // well as a plain String.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // The search goes depth-first in child order and returns the first match it finds.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens a genre from the main screen's "Genres" tab, as the user does; waits for its tracks. */
    public static GenreDetailActivity openGenre(String genre, String track) {
        MainActivity main = Home.open();
        GenreHostFragment genres = Home.tab(main, "Genres", GenreHostFragment.class);
        // Each pass that doesn't find the genre scrolls the tab to its end, so a genre further
        // down can load.
        Screen.idleUntil(() -> {
            if (Home.texts(genres.requireView()).contains(genre)) return true;
            Home.scrollToEnd(genres.requireView());
            return false;
        });
        Home.click(genres.requireView(), genre);
        Intent opened;
        // Activities started before the genre screen are passed over until the GenreDetailActivity
        // intent comes up.
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (!GenreDetailActivity.class.getName().equals(opened.getComponent().getClassName()));
        // The started intent is handed to Screen.open, so the genre screen gets the extras the tap
        // put in it.
        GenreDetailActivity screen = Screen.open(GenreDetailActivity.class, opened);
        Screen.idleUntil(() -> findText(screen.getWindow().getDecorView(), track) != null);
        return screen;
    }

    @Test
    public void premiumTrackExplainedAndSubscriptionOffered() {
        GenreDetailActivity metal = openGenre("Metal", "Iron Sky");
        Home.click(metal.getWindow().getDecorView(), "Iron Sky");
        // The wait goes on until the latest dialog has the premium container, because another
        // dialog may be the latest one first.
        Screen.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.premium_container) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.premium_container));
        assertTrue(dialog.findViewById(R.id.premium_container).isShown());

        dialog.findViewById(R.id.confirm_button).performClick();
        Intent started;
        // Other started activities are passed over. A null ends the loop and fails at
        // assertNotNull.
        do {
            started = shadowOf(metal).getNextStartedActivity();
        } while (started != null && !started.getComponent().getClassName().equals(BillingActivity.class.getName()));
        assertNotNull(started);
    }
}
