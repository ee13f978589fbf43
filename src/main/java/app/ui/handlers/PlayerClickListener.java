/*
 * Forwards each click, with the clicked view, to PlayerActivity.onNextClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onNextClick(this.activity, view);
    }
}
