package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiStandIn;

/**
 * S1: the app starts as Android starts it, fetches its anonymous token and opens the main screen on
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
        for (int i = 0; i < 50 && !SERVER.requests().contains("GET /top"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals("com.app.ui.activity.MainActivity", main.getClass().getName());
        assertFalse(main.isFinishing());
        List<String> shown = new ArrayList<>();
        texts(main.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("Popular"));
        assertTrue(shown.toString(), shown.contains("Search"));
        assertTrue(shown.toString(), shown.contains("Midnight Pulse"));
        assertTrue(SERVER.requests().toString(), SERVER.requests().contains("GET /hello"));
        assertTrue(SERVER.requests().toString(), SERVER.requests().contains("GET /auth"));
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.add(String.valueOf(text.getText().length() > 0 ? text.getText() : text.getHint()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
