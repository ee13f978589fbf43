/*
 * Click listener holding both a BigPlayerBinding and a PlayerActivity, passing them with the
 * clicked view to PlayerActivity.onDownloadClick in the order binding, activity, view.
 */
package app.ui.handlers;

import android.view.View;

import app.binding.BigPlayerBinding;
import com.app.ui.activity.PlayerActivity;

public final class PlayerBindingClickListener implements View.OnClickListener {
    public final BigPlayerBinding binding;
    public final PlayerActivity activity;

    public PlayerBindingClickListener(BigPlayerBinding bigPlayerBinding, PlayerActivity playerActivity) {
        this.binding = bigPlayerBinding;
        this.activity = playerActivity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity.onDownloadClick(this.binding, this.activity, view);
    }
}
