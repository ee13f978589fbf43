/*
 * Positive-button listener for DeletePlaylistDialog: the click goes to the static onPositiveClick
 * with the stored dialog fragment, which then sends the result.
 */
package app.musicset;

import android.content.DialogInterface;

public final class PlaylistDeleteClickListener implements DialogInterface.OnClickListener {
    public final DeletePlaylistDialog fragment;

    public PlaylistDeleteClickListener(DeletePlaylistDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeletePlaylistDialog.onPositiveClick(this.fragment, dialog, which);
    }
}
