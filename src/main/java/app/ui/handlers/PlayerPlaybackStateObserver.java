/*
 * Observer that casts each emitted value to PlaybackStateCompat and hands it to
 * PlayerActivity.onPlaybackStateChanged with the activity captured at construction.
 */
package app.ui.handlers;

import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.Observer;

import com.app.ui.activity.PlayerActivity;

public final class PlayerPlaybackStateObserver implements Observer {
    public final PlayerActivity activity;

    public PlayerPlaybackStateObserver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PlayerActivity.onPlaybackStateChanged(this.activity, (PlaybackStateCompat) obj);
    }
}
