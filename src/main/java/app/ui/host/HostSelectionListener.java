/*
 * Forwards a playlist click from PlaylistAdapter, with the clicked MediaCategory, to
 * PlaylistContentFragment.handlePlaylistSelected for the host fragment held here.
 */
package app.ui.host;

import app.playback2.MediaCategory;

import app.ui.playlist.PlaylistAdapter;

public final class HostSelectionListener implements PlaylistAdapter.PlaylistClickListener {
    public final PlaylistContentFragment host;

    public HostSelectionListener(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final void onPlaylistClick(MediaCategory category) {
        PlaylistContentFragment.handlePlaylistSelected(this.host, category);
    }
}
