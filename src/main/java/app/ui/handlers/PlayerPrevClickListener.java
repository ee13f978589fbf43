/*
 * Forwards each click, with the clicked view, to PlayerActivity.onRepeatClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerPrevClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerPrevClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onRepeatClick(this.activity, view);
    }
}
