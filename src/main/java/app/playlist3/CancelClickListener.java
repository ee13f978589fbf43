/*
 * Click listener for the dialog's cancel button. It calls the static
 * PlaylistDialogFragment.onCancelClick because the fragment's cancel method is private.
 */
package app.playlist3;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final PlaylistDialogFragment fragment;

    public CancelClickListener(PlaylistDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlaylistDialogFragment.onCancelClick(this.fragment, view);
    }
}
