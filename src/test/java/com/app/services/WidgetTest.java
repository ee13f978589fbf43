package com.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import com.app.data.Playing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import host.HostRunner;
import host.Screen;
import solnoto.net.huawei.R;

/** P5: a 4x1 home-screen widget, placed before playing, shows the track the service plays once it starts; its play/pause pauses it. */
@RunWith(HostRunner.class)
public class WidgetTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void widgetShowsPlayingTrack() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int id = widgets.createWidget(Widget4x1Provider.class, R.layout.widget_4x1);
        assertTrue(widgets.getViewFor(id).findViewById(R.id.solnoto_label).getVisibility() == View.VISIBLE);

        Playing.tapHomeTrack("Midnight Pulse");

        // the widget follows the service's state: it shows a track of the playing list in place of the label
        assertTrue(Screen.idleUntil(() -> widgets.getViewFor(id).findViewById(R.id.solnoto_label).getVisibility() == View.GONE
                && queued(((TextView) widgets.getViewFor(id).findViewById(R.id.textWidgetArtistName)).getText().toString())));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.solnoto_label).getVisibility());

        // once it plays, the widget's play/pause sends its media-button intent, which reaches the session
        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PLAYING));
        widgets.getViewFor(id).findViewById(R.id.btnWToggle).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the session waits out a double tap before a single play/pause
        assertTrue(Screen.idleUntil(() -> Playing.state() == PlaybackStateCompat.STATE_PAUSED));
    }

    private static boolean queued(String title) {
        for (com.app.Track t : Playing.connection().getMusicSource().getCurrentTracks()) {
            if (t.getName().equals(title)) return true;
        }
        return false;
    }
}
