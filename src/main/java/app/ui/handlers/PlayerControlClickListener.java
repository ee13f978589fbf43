/*
 * Forwards each click, with the clicked view, to PlayerActivity.onPlayPauseClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerControlClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerControlClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onPlayPauseClick(this.activity, view);
    }
}
