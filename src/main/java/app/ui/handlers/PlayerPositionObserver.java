/*
 * Observer that casts each emitted value to Long and passes it to PlayerActivity.onDurationChanged
 * for the activity captured at construction.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.app.ui.activity.PlayerActivity;

public final class PlayerPositionObserver implements Observer {
    public final PlayerActivity activity;

    public PlayerPositionObserver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PlayerActivity.onDurationChanged(this.activity, (Long) obj);
    }
}
