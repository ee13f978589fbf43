package com.app.ad.ZNAd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

import host.HostRunner;
import host.Screen;
import stubs.server.ApiStandIn;

/**
 * D4: the main screen's house banner posts its zone request to the in-house network, renders the
 * HTML it gets in a web view and reports the show.
 */
@RunWith(HostRunner.class)
public class ZNAdViewTest {

    /**
     * One server instance is shared across tests, so its request log keeps growing between them;
     * this is why the count is taken before the screen opens.
     */
    private static final ApiStandIn SERVER = ApiStandIn.shared();

    @Test
    public void houseBannerIsRequestedRenderedAndCounted() {
        int requestsBefore = SERVER.adRequests().size();
        MainActivity main = Screen.open(MainActivity.class, null);
        ViewGroup adPlace = main.findViewById(solnoto.net.huawei.R.id.adPlace);
        // The banner sits two levels down, as the ad slot's child container and then that
        // container's child, so both levels must be filled before the view is cast and read.
        assertTrue(Screen.idleUntil(() -> adPlace.getChildCount() > 0
                && ((ViewGroup) adPlace.getChildAt(0)).getChildCount() > 0));

        List<String> requests = SERVER.adRequests();
        // The last entry is the newest request, which is the one this screen made once the count
        // has grown.
        String request = requests.get(requests.size() - 1);
        assertTrue(requests.size() > requestsBefore);
        // A request is logged as the zone name, a space, then a JSON body that starts with its
        // cookies field.
        assertTrue(request, request.startsWith("mobileApp-mainTopV2 {\"cookies\":"));
        WebView web = (WebView) ((ViewGroup) adPlace.getChildAt(0)).getChildAt(0);
        // Robolectric's web view shadow records the data passed to loadData, which is how the
        // rendered HTML is checked without a real browser.
        assertTrue(shadowOf(web).getLastLoadData().data, shadowOf(web).getLastLoadData().data.contains("House ad"));
        // Events are plain maps, and the test waits for any of them whose event is "show" and
        // whose zone matches the one requested.
        assertTrue(Screen.idleUntil(() -> {
            for (Map<String, String> e : SERVER.adEvents()) {
                if ("show".equals(e.get("event")) && "mobileApp-mainTopV2".equals(e.get("zone"))) return true;
            }
            return false;
        }));
    }
}
