/*
 * Click listener for the create-playlist button. It calls the static
 * PlaylistDialogFragment.onCreateClick because createPlaylist is private.
 */
package app.playlist3;

import android.view.View;

public final class CreatePlaylistClickListener implements View.OnClickListener {
    public final PlaylistDialogFragment fragment;

    public CreatePlaylistClickListener(PlaylistDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PlaylistDialogFragment.onCreateClick(this.fragment, view);
    }
}
