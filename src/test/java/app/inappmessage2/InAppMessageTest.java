/*
 * Gives ApiStandIn an in-app message whose action is a WebUrl, then opens the main screen and
 * checks the banner text and the options request. A click on the banner view must start the web
 * view screen with the URL extra. That intent is then used to create the screen, whose WebView
 * must report the same URL as last loaded. The message is reset to null in finally so that other
 * tests see no banner.
 */
package app.inappmessage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.app.ui.activity.MainActivity;
import com.app.ui.activity.ZWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;
import stubs.server.ApiStandIn;

/** M8 and M9: the remote config's in-app message is shown as a banner; its web action opens the web page screen. */
@RunWith(HostRunner.class)
public class InAppMessageTest {

    private static final String PAGE = "https://musicapp.example/m8-offer";

    @Test
    public void bannerOfRemoteConfigOpensWebPage() {
        // The title text is what the banner must show, and the action URL is what the started
        // screen must carry under "Z_WEBVIEW_URL".
        ApiStandIn.shared().setInAppMessage("{\"title\":{\"text\":\"M8 winter offer\"},\"button\":{\"text\":\"Look\"},"
                + "\"action\":{\"type\":\"WebUrl\",\"url\":\"" + PAGE + "\"}}");
        try {
            MainActivity main = Screen.open(MainActivity.class, null);
            assertTrue(Screen.idleUntil(() -> Screen.texts(main).contains("M8 winter offer")));
            assertTrue(ApiStandIn.shared().requests().contains("GET /options"));

            main.findViewById(R.id.in_app_message).performClick();
            Intent next = webPage(main);
            assertEquals(PAGE, next.getStringExtra("Z_WEBVIEW_URL"));

            // M9: the web page screen loads the page
            ZWebViewActivity page = Screen.open(ZWebViewActivity.class, next);
            WebView web = page.findViewById(R.id.webview);
            assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        } finally {
            ApiStandIn.shared().setInAppMessage(null);
        }
    }

    /**
     * Drains the activity's started intents in order, skipping other screens started on launch,
     * and returns the first one aimed at the web view screen. An intent with no component counts
     * as no match, and running out of intents fails the test.
     */
    private static Intent webPage(MainActivity main) {
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (ZWebViewActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("no web page screen started");
    }
}
