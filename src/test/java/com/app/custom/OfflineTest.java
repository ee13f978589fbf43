/*
 * Checks that MusicSetDetailActivity reacts to connectivity. With the active network removed, the
 * screen must show the no-internet text and not the set's track. Once the network is restored and
 * the activity is paused and resumed, the track must load and the offline text must go.
 */
package com.app.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.ui.obrelio.MusicSetDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import host.HostRunner;
import host.Screen;
import host.Start;
import solnoto.net.huawei.R;

/** M11: offline, a music set's screen shows the no-internet view; back online, its tracks load when the user returns to it. */
@RunWith(HostRunner.class)
public class OfflineTest {

    @Test
    public void offlineViewThenListOnceOnline() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so that the same object can be put back later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Called before the activity is set up, so the screen is built with these services already
        // bound.
        Start.bindMediaBrowserServices(app);
        Intent open = new Intent(app, MusicSetDetailActivity.class).putExtra("extra_musicset_url", "rainy-day");
        ActivityController<MusicSetDetailActivity> screen = Robolectric.buildActivity(MusicSetDetailActivity.class, open).setup();
        MusicSetDetailActivity main = screen.get();
        String offline = main.getString(R.string.no_internet_connection);

        boolean shown = Screen.idleUntil(() -> Screen.texts(main).contains(offline));
        assertTrue(Screen.texts(main).toString(), shown);
        assertFalse(Screen.texts(main).contains("Summer Rain"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Only a lifecycle pause and resume follows the network change, so the reload has to come
        // from the screen's resume handling.
        screen.pause().resume();
        boolean loaded = Screen.idleUntil(() -> Screen.texts(main).contains("Summer Rain"));
        assertTrue(Screen.texts(main).toString(), loaded);
        assertFalse(Screen.texts(main).contains(offline));
    }
}
