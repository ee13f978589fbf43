/*
 * ConfirmDialog callback that forwards the dialog's boolean toggle result to
 * MusicSetDetailPresenter.handleDownloadResult for the presenter it was built with.
 */
package app.musicset2;

import dialogs.ConfirmDialog;

public final class ToggleCallback implements ConfirmDialog.Callback {
    public final MusicSetDetailPresenter presenter;

    public ToggleCallback(MusicSetDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onToggle(boolean z) {
        MusicSetDetailPresenter.handleDownloadResult(presenter, z);
    }
}
