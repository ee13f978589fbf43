/*
 * Click listener that forwards each click, with the clicked view, to
 * AutoPlayVideoActivity.onCloseClicked for the activity given at construction.
 */
package app.ui.handlers;

import android.view.View;

import com.app.ui.activity.AutoPlayVideoActivity;

public final class AutoPlayClickListener implements View.OnClickListener {
    public final AutoPlayVideoActivity activity;

    public AutoPlayClickListener(AutoPlayVideoActivity autoPlayVideoActivity) {
        this.activity = autoPlayVideoActivity;
    }

    @Override
    public final void onClick(View view) {
        AutoPlayVideoActivity.onCloseClicked(this.activity, view);
    }
}
