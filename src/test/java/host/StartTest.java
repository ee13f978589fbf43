package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.ApiStandIn;

/**
 * The app starts as Android starts it, fetches its anonymous token and opens the main screen on
 * the home tab, which lists the top tracks it fetched from the stand-in.
 */
@RunWith(HostRunner.class)
public class StartTest {

    private static final ApiStandIn SERVER = ApiStandIn.shared();

    @Test
    public void appStartsFetchesTokenAndOpensMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.app.App", context.getClass().getName());
        Start.bindMediaBrowserServices(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(type, launch).setup().get();
        // the token, then the home tab's first page of top tracks (1009 leads the stand-in's top)
        Screen.idleUntil(() -> Screen.texts(main).contains("Midnight Pulse"));

        assertEquals("com.app.ui.activity.MainActivity", main.getClass().getName());
        assertFalse(main.isFinishing());
        List<String> shown = Screen.texts(main);
        assertTrue(shown.toString(), shown.contains("Popular"));
        assertTrue(shown.toString(), shown.contains("Search"));
        assertTrue(shown.toString(), shown.contains("Midnight Pulse"));
        assertTrue(SERVER.requests().toString(), SERVER.requests().contains("GET /hello"));
        assertTrue(SERVER.requests().toString(), SERVER.requests().contains("GET /auth"));
    }
}
