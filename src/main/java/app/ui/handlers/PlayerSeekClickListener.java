/*
 * Forwards each click, with the clicked view, to PlayerActivity.onDontSuggestClick for the
 * activity captured at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerSeekClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    public PlayerSeekClickListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onDontSuggestClick(this.activity, view);
    }
}
