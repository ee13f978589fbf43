/*
 * Routes a dialog button click to the static MusicSetDialog.onPositiveButtonClicked, passing along
 * the fragment given at construction with the dialog and button index.
 */
package app.musicset;

import android.content.DialogInterface;

public final class FolderDeleteClickListener implements DialogInterface.OnClickListener {
    public final MusicSetDialog fragment;

    public FolderDeleteClickListener(MusicSetDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MusicSetDialog.onPositiveButtonClicked(this.fragment, dialog, which);
    }
}
