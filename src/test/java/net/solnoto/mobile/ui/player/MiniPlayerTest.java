package net.solnoto.mobile.ui.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.app.data.Playing;
import com.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.HostRunner;
import host.Screen;

/** P3: while a track plays, the mini player bar shows it, and a tap on the bar opens the full player. */
@RunWith(HostRunner.class)
public class MiniPlayerTest {

    @After
    public void stopPlayer() {
        Playing.stop();
    }

    @Test
    public void barShowsPlayingTrackAndOpensPlayer() {
        MainActivity main = Playing.tapHomeTrack("Midnight Pulse");
        MiniPlayerView bar = find(main.getWindow().getDecorView());

        // the bar follows the service's current track
        assertTrue(Screen.idleUntil(() -> Playing.connection().getMetadata().getValue() != null
                && texts(bar).contains(Playing.connection().getMetadata().getValue().getString(android.support.v4.media.MediaMetadataCompat.METADATA_KEY_TITLE))));
        bar.getChildAt(0).performClick(); // the bar's container

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.app.ui.activity.PlayerActivity", started.getComponent().getClassName());
    }

    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, java.util.List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof android.widget.TextView) out.add(String.valueOf(((android.widget.TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static MiniPlayerView find(View view) {
        if (view instanceof MiniPlayerView) return (MiniPlayerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MiniPlayerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
