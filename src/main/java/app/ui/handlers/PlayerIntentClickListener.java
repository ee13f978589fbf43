/*
 * Click listener that keeps an Intent fixed at construction and passes it, with the activity and
 * the clicked view, to PlayerActivity.onTechSupportClick on each click.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.app.ui.activity.PlayerActivity;

public final class PlayerIntentClickListener implements View.OnClickListener {
    public final PlayerActivity activity;
    public final Intent intent;

    public PlayerIntentClickListener(PlayerActivity playerActivity, Intent intent) {
        this.activity = playerActivity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onTechSupportClick(this.activity, this.intent, view);
    }
}
