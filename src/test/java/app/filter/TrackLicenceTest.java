/*
 * Checks the track list's dimming by reading each row's alpha: 1.0 for a playable track and 0.4
 * for a refused one. It first opens two genres without a subscription. Then it signs in a new
 * account whose store owns a month subscription and waits until the app stores the purchased
 * state. It reopens the genres to see the subscribers-only track lit while the withdrawn one stays
 * dim. The owned purchases are cleared in finally so later tests of the run start with none.
 */
package app.filter;

import static org.junit.Assert.assertEquals;

import com.app.billing.SubscriptionTest;
import com.app.ui.genre.GenreDetailActivity;
import com.huawei.hms.iap.Iap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.audio.io.AppPreferences;
import app.billing2.PurchaseState;
import app.constraint.dialog.RejectDialogTest;
import app.section.Home;
import host.HostRunner;
import host.Screen;

/**
 * $7: the track list greys out what the licence does not allow: a subscribers-only track for a
 * non-subscriber, a track its right holder withdrew for everybody.
 */
@RunWith(HostRunner.class)
public class TrackLicenceTest {

    /**
     * Finds the view showing the title anywhere in the window and returns its alpha; callers allow
     * a difference of 0.01.
     */
    private static float alphaOf(GenreDetailActivity genre, String title) {
        return RejectDialogTest.findText(genre.getWindow().getDecorView(), title).getAlpha();
    }

    @Test
    public void listDimsTracksTheLicenceRefuses() {
        GenreDetailActivity electronic = RejectDialogTest.openGenre("Electronic", "Rain Dance");
        assertEquals(1.0f, alphaOf(electronic, "Rain Dance"), 0.01f);
        assertEquals(0.4f, alphaOf(electronic, "City at Night"), 0.01f);
        assertEquals(0.4f, alphaOf(RejectDialogTest.openGenre("Metal", "Iron Sky"), "Iron Sky"), 0.01f);

        // The nanoTime suffix gives each run a new account address, so no earlier state for that
        // user is reused.
        SubscriptionTest.signIn("lic" + System.nanoTime() + "@mail.test");
        SubscriptionTest.storeOwnsMonthSubscription();
        try {
            // Opening the main screen makes the app read the store's purchases; the wait compares
            // the stored state with the ordinal of STATE_PURCHASED.
            Home.open();
            Screen.idleUntil(() -> AppPreferences.getSubscriptionState(RuntimeEnvironment.getApplication())
                    == PurchaseState.STATE_PURCHASED.ordinal());
            assertEquals(1.0f, alphaOf(RejectDialogTest.openGenre("Metal", "Iron Sky"), "Iron Sky"), 0.01f);
            // The subscription does not lift the withdrawal, so this track stays at 0.4.
            assertEquals(0.4f, alphaOf(RejectDialogTest.openGenre("Electronic", "City at Night"), "City at Night"), 0.01f);
        } finally {
            Iap.setOwnedPurchasesForTest(Collections.emptyList());
        }
    }
}
