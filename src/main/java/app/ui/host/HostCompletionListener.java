/*
 * Forwards the playlist adapter's create-click event to PlaylistContentFragment.onRefreshRequested
 * for the fragment given at construction.
 */
package app.ui.host;

import app.ui.playlist.PlaylistAdapter;

public final class HostCompletionListener implements PlaylistAdapter.OnCreateClickListener {
    public final PlaylistContentFragment host;

    public HostCompletionListener(PlaylistContentFragment host) {
        this.host = host;
    }

    @Override
    public final void onCreateClick() {
        PlaylistContentFragment.onRefreshRequested(this.host);
    }
}
