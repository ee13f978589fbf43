/*
 * Static setters that hand a PlaylistContentFragment its collaborators: bindPlayerState sets the
 * DragDelegate, bindTrackList passes the TrackScoreRule to setTrackDownloadHelper, and
 * bindSearchResults passes the ClickTrackController to setTrackItemClickListener.
 */
package app.ui.host;

import app.playlistpage.contract.DragDelegate;

import app.filter.TrackScoreRule;

import app.player.clicktrack.ClickTrackController;

public final class HostBindings {
    public static void bindPlayerState(PlaylistContentFragment fragment, DragDelegate dragDelegate) {
        fragment.setDragDelegate(dragDelegate);
    }

    public static void bindTrackList(PlaylistContentFragment fragment, TrackScoreRule rule) {
        fragment.setTrackDownloadHelper(rule);
    }

    public static void bindSearchResults(PlaylistContentFragment fragment, ClickTrackController controller) {
        fragment.setTrackItemClickListener(controller);
    }
}
