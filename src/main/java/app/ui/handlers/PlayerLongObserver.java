/*
 * Observer that casts each emitted value to Long and passes it to
 * PlayerActivity.onProgressChanged2 for the activity captured at construction.
 */
package app.ui.handlers;

import androidx.lifecycle.Observer;

import com.app.ui.activity.PlayerActivity;

public final class PlayerLongObserver implements Observer {
    public final PlayerActivity activity;

    public PlayerLongObserver(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        PlayerActivity.onProgressChanged2(this.activity, (Long) obj);
    }
}
