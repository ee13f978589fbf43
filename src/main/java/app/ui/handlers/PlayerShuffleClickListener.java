/*
 * Forwards each click, with the clicked view, to PlayerActivity.onFavoriteClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerShuffleClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerShuffleClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onFavoriteClick(this.activity, view);
    }
}
