/*
 * On click, passes the Playlist and track list captured at construction, plus the clicked view, to
 * PlaylistContentFragment.handleUndoClick. The list is stored by reference, so later changes to it
 * are visible then.
 */
package app.ui.host;

import android.view.View;

import java.util.List;

import app.playback2.Playlist;

public final class ItemClickListener implements View.OnClickListener {
    public final Playlist item;

    public final PlaylistContentFragment host;

    public final List tracks;

    public ItemClickListener(Playlist item, PlaylistContentFragment host, List tracks) {
        this.item = item;
        this.host = host;
        this.tracks = tracks;
    }

    @Override
    public final void onClick(View view) {
        PlaylistContentFragment.handleUndoClick(this.item, this.host, this.tracks, view);
    }
}
