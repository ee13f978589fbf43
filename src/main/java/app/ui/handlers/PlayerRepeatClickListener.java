/*
 * Forwards each click, with the clicked view, to PlayerActivity.onShuffleClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerRepeatClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerRepeatClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onShuffleClick(this.activity, view);
    }
}
