/*
 * Click listener that passes its fragment and the clicked view to
 * ForegroundDialogFragment.onConfirmClick.
 */
package app.ui;

import android.view.View;

public final class ShareClickListener implements View.OnClickListener {

    public final ForegroundDialogFragment target;

    public ShareClickListener(ForegroundDialogFragment dialogFragment) {
        this.target = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        ForegroundDialogFragment.onConfirmClick(this.target, view);
    }
}
