package app.ad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.app.ad.ZNAd.ZNAdView;
import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;

/** D3: a non-subscriber's main screen shows a banner (the in-house network's, by default) in its ad place. */
@RunWith(HostRunner.class)
public class BannerTest {

    @Test
    public void mainScreenShowsBanner() {
        MainActivity main = Screen.open(MainActivity.class, null);
        // The banner is added after the screen opens, so the test waits until the ad place has a
        // child before checking it.
        ViewGroup adPlace = main.findViewById(solnoto.net.huawei.R.id.adPlace);
        assertTrue(Screen.idleUntil(() -> adPlace.getChildCount() > 0));

        assertTrue(adPlace.isShown());
        // The first child must be exactly ZNAdView, not a subclass, because the classes are
        // compared with equals.
        assertEquals(ZNAdView.class, adPlace.getChildAt(0).getClass());
    }

    /** Ads stay off for subscribers: with the store owning a subscription, the ad place stays empty and hidden. */
    @Test
    public void subscriberSeesNoBanner() {
        String token = "purchase-" + System.nanoTime();
        com.huawei.hms.iap.Iap.setOwnedPurchasesForTest(java.util.Collections.singletonList(
                "{\"productId\":\"subscription_for_a_month_huawei\",\"autoRenewing\":true,\"subIsvalid\":true,"
                + "\"purchaseToken\":\"" + token + "\",\"packageName\":\"solnoto.net.huawei\",\"orderId\":\"order-" + token + "\"}"));
        stubs.server.ApiStandIn.shared().acceptPurchaseToken(token);
        try {
            MainActivity main = Screen.open(MainActivity.class, null);
            // Waiting for the home list means the screen has finished its first load before the ad
            // place is judged.
            assertTrue(Screen.idleUntil(() -> Screen.texts(main).contains("Midnight Pulse")));
            ViewGroup adPlace = main.findViewById(solnoto.net.huawei.R.id.adPlace);
            // This wait is expected to run out: its result is not asserted, and it only gives a
            // banner time to appear.
            Screen.idleUntil(() -> adPlace.getChildCount() > 0);

            assertEquals(0, adPlace.getChildCount());
            assertEquals(android.view.View.GONE, adPlace.getVisibility());
        } finally {
            com.huawei.hms.iap.Iap.setOwnedPurchasesForTest(java.util.Collections.emptyList());
        }
    }
}
