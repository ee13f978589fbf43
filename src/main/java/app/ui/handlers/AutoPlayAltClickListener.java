/*
 * Click listener that forwards each click, with the clicked view, to
 * AutoPlayVideoActivity.onMuteClicked for the activity given at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.AutoPlayVideoActivity;

public final class AutoPlayAltClickListener implements View.OnClickListener {
    public final AutoPlayVideoActivity activity;

    public AutoPlayAltClickListener(AutoPlayVideoActivity autoPlayVideoActivity) {
        this.activity = autoPlayVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        AutoPlayVideoActivity.onMuteClicked(this.activity, view);
    }
}
