package com.app.data;

import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.ui.activity.MainActivity;

import app.playback2.MusicServiceConnection;
import host.Screen;

/** What the playback tests share: the main screen, a tap on a track of its home list, the service's state. */
public final class Playing {

    private Playing() {}

    /** Opens the main screen and taps the track of the home list; returns once the service plays it. */
    public static MainActivity tapHomeTrack(String title) {
        MainActivity main = Screen.open(MainActivity.class, null);
        assertTrue(Screen.idleUntil(() -> Screen.texts(main).contains(title)));
        row(main.getWindow().getDecorView(), title, true).performClick();
        boolean ok = Screen.idleUntil(() -> state() == PlaybackStateCompat.STATE_BUFFERING
                || state() == PlaybackStateCompat.STATE_PLAYING);
        assertTrue(ok);
        return main;
    }

    /**
     * Stops the player after a test: the service's ExoPlayer outlives the test under the host (its
     * own thread keeps posting to the main looper the next test uses), so playback is stopped.
     */
    public static void stop() {
        if (connection().getMediaController() == null) return;
        connection().getMediaController().getTransportControls().stop();
        Screen.idleUntil(() -> state() == PlaybackStateCompat.STATE_STOPPED || state() == PlaybackStateCompat.STATE_NONE);
    }

    public static MusicServiceConnection connection() {
        return App.getInstance().getAppComponent().getMusicServiceConnection();
    }

    /** The session's state as the app's connection sees it, -1 when none. */
    public static int state() {
        PlaybackStateCompat state = connection().getPlaybackState().getValue();
        return state == null ? -1 : state.getState();
    }

    /** The list row (the RecyclerView's child) that shows the text, shown or not. */
    public static View row(View view, String text, boolean shown) {
        if (view instanceof TextView && (!shown || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), text, shown);
                if (found != null) return found;
            }
        }
        return null;
    }
}
