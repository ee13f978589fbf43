/*
 * Checks when the main screen opens the BottomSheetAdsDialogFragment subscribe offer. Each test
 * writes default shared preferences before Screen.open: the
 * SETTING_IS_BOTTOM_SHEET_SUBSCRIBE_OFFER switch, the AD_SHOWING flag and the times of the last
 * two ads. One test accepts the offer and looks for the page the click starts. The other sets
 * times that break the sheet's rules and expects no sheet, with AD_SHOWING cleared.
 */
package app.ads6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.HostRunner;
import host.Screen;

/**
 * D6: with the offer sheet enabled and an ad just shown, the main screen opens the subscribe offer;
 * accepting it opens the subscription page.
 */
@RunWith(HostRunner.class)
public class AdGateTest {

    @Test
    public void offerSheetOpensSubscriptionPage() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so the values are on disk before the activity reads them.
        prefs.edit().putBoolean("SETTING_IS_BOTTOM_SHEET_SUBSCRIBE_OFFER", true).putBoolean("AD_SHOWING", true).commit();

        MainActivity main = Screen.open(MainActivity.class, null);
        // The wait's result is not asserted; a missing sheet fails at assertNotNull instead.
        Screen.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetAdsDialogFragment") != null);
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("BottomSheetAdsDialogFragment");
        assertNotNull(sheet);

        ((Button) sheet.requireView().findViewById(solnoto.net.huawei.R.id.acceptOffer)).performClick();
        // Activities started without a data URI are passed over; the first one with data is taken
        // as the opened page.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        while (opened != null && opened.getData() == null) opened = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("https://subscription.musicstore.example/"));
    }

    /**
     * The sheet's rules: no offer when the last two ads were more than 15 minutes apart, nor within
     * 5 hours of the last offer; the showing flag is used up either way.
     */
    @Test
    public void offerHeldBackByItsRules() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        // Example: the last ad is now and the one before it 16 minutes earlier, a 16-minute gap
        // that is over the 15-minute limit, so no sheet.
        prefs.edit().putBoolean("SETTING_IS_BOTTOM_SHEET_SUBSCRIBE_OFFER", true).putBoolean("AD_SHOWING", true)
                .putLong("timeLastShowAd", now).putLong("timePenultimateShowAd", now - 16 * 60_000L).commit();
        MainActivity main = Screen.open(MainActivity.class, null);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("BottomSheetAdsDialogFragment"));
        // The default true makes a missing key fail too, so the flag must really be stored as
        // false.
        assertFalse(prefs.getBoolean("AD_SHOWING", true));

        // The last offer was 4 hours ago, inside the 5-hour window. With the ads now 1 minute
        // apart, only this window holds the offer back.
        app.audio.io.AppPreferences.setSubscribeOfferLastTime(context, now - 4 * 3_600_000L);
        prefs.edit().putBoolean("AD_SHOWING", true).putLong("timePenultimateShowAd", now - 60_000L).commit();
        // The second open reads the same preferences, with AD_SHOWING set again, because the first
        // open used it up.
        main = Screen.open(MainActivity.class, null);
        assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("BottomSheetAdsDialogFragment"));
    }
}
