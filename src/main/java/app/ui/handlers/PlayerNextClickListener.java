/*
 * Forwards each click, with the clicked view, to PlayerActivity.onPreviousClick for the activity
 * captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerNextClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerNextClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onPreviousClick(this.activity, view);
    }
}
