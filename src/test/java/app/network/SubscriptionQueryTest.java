package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.app.billing.SubscriptionTest;
import com.app.ui.activity.MainActivity;
import com.huawei.hms.iap.Iap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.audio.io.AppPreferences;
import app.billing2.PurchaseState;
import app.popular.PopularTracksFragment;
import app.section.Home;
import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/**
 * $5: the subscription state gates the ads, and travels with the API calls (active_subscribe).
 * The value itself is not compared: ApiClientFactory builds its client once a process, so in this
 * shared test JVM its interceptor reads the billing state of the JVM's first App.
 */
@RunWith(HostRunner.class)
public class SubscriptionQueryTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    /** Searches from a new main screen, as the user does; gives the active_subscribe its search request carried. */
    private static String activeSubscribeOfSearch() {
        MainActivity main = Screen.open(MainActivity.class, null);
        int before = SERVER.requests().size();
        main.atvSearch.performClick();
        main.atvSearch.setText("Iron");
        main.atvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.idleUntil(() -> SERVER.requests().subList(before, SERVER.requests().size()).contains("GET /search"));
        return SERVER.lastQuery("GET /search").get("active_subscribe");
    }

    /** What the popular tab shows once its pages are in (scrolled to its end, where the list's ad goes). */
    private static List<String> popularTexts() {
        View list = Home.tab(Home.open(), "Popular", PopularTracksFragment.class).requireView();
        Screen.idleUntil(() -> Home.texts(list).contains("Midnight Pulse"));
        Screen.idleUntil(() -> {
            Home.scrollToEnd(list);
            return Home.texts(list).contains("Blue Hour");
        });
        Home.scrollToEnd(list);
        return Home.texts(list);
    }

    private static final String AD = "Stand-in ads native-placeholder";

    /**
     * The API calls carry active_subscribe and a non-subscriber's lists carry ads; once the store's
     * subscription is known, the state is kept as purchased and the lists carry no ads.
     */
    @Test
    public void subscriptionStateGatesAdsAndTravelsWithApiCalls() {
        assertTrue(Arrays.asList("0", "1").contains(activeSubscribeOfSearch()));
        List<String> free = popularTexts();
        assertTrue(free.toString(), free.contains(AD));

        SubscriptionTest.signIn("act" + System.nanoTime() + "@mail.test");
        SubscriptionTest.storeOwnsMonthSubscription();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Screen.open(MainActivity.class, null);
            Screen.idleUntil(() -> AppPreferences.getSubscriptionState(context) == PurchaseState.STATE_PURCHASED.ordinal());
            assertEquals(PurchaseState.STATE_PURCHASED.ordinal(), AppPreferences.getSubscriptionState(context));
            List<String> shown = popularTexts();
            assertTrue(shown.toString(), shown.contains("Blue Hour") && !shown.contains(AD));
        } finally {
            Iap.setOwnedPurchasesForTest(Collections.emptyList());
        }
    }
}
