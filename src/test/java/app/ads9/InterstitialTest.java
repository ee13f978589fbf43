package app.ads9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import androidx.viewpager.widget.ViewPager;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/**
 * D2: with the remote config naming the HMS network for full-screen ads, the main screen loads an
 * interstitial and shows it once when the user turns to another section.
 */
@RunWith(HostRunner.class)
public class InterstitialTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    @Test
    public void interstitialShownOnSectionChange() {
        String previous = SERVER.setOptions("priorityFull=huawei");
        try {
            ViewPager pager = openThirdSection();

            assertTrue(Screen.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ad.isShowing());
            assertEquals("Ad", String.valueOf(shadowOf(ad).getMessage()));

            // an ad is shown once: closed, it is not shown again on the next section
            ad.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            pager.setCurrentItem(1, false);
            String section = "open_online_section {section_name=" + pager.getAdapter().getPageTitle(1) + "}";
            assertTrue(Screen.idleUntil(() -> app.analytics.FlurryEvents.logged().contains(section)));
            assertSame(ad, ShadowAlertDialog.getLatestAlertDialog());
            assertFalse(ad.isShowing());
        } finally {
            SERVER.setOptions(previous);
        }
    }

    /** The cap: within the first-launch interval (12 h by default) after an audio ad, no interstitial is loaded or shown. */
    @Test
    public void recentAudioAdHoldsInterstitialBack() {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putLong("timeLastShowAd", System.currentTimeMillis()).commit();
        String previous = SERVER.setOptions("priorityFull=huawei");
        try {
            ViewPager pager = openThirdSection();
            String section = "open_online_section {section_name=" + pager.getAdapter().getPageTitle(2) + "}";
            assertTrue(Screen.idleUntil(() -> app.analytics.FlurryEvents.logged().contains(section)));

            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            SERVER.setOptions(previous);
        }
    }

    /** Opens the main screen once its home list is loaded, and moves to its third section. */
    private static ViewPager openThirdSection() {
        MainActivity main = Screen.open(MainActivity.class, null);
        assertTrue(Screen.idleUntil(() -> Screen.texts(main).contains("Midnight Pulse")));
        ViewPager pager = main.findViewById(solnoto.net.huawei.R.id.pager);
        pager.setCurrentItem(2, false);
        return pager;
    }
}
