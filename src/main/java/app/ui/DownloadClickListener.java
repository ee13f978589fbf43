/*
 * Click listener that passes its fragment and the clicked view to
 * ForegroundDialogFragment.onCancelClick.
 */
package app.ui;

import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {

    public final ForegroundDialogFragment target;

    public DownloadClickListener(ForegroundDialogFragment dialogFragment) {
        this.target = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ForegroundDialogFragment.onCancelClick(this.target, view);
    }
}
