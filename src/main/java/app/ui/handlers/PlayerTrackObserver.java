/*
 * Observer that casts each emitted value to Track and passes it to PlayerActivity.onTrackChanged
 * for the activity captured at construction.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.app.Track;
import com.app.ui.activity.PlayerActivity;

public final class PlayerTrackObserver implements Observer {
    public final PlayerActivity activity;

    public PlayerTrackObserver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PlayerActivity.onTrackChanged(this.activity, (Track) obj);
    }
}
