/*
 * Callbacks the presenter uses to close the dialog, show the playlist list, and report a track as
 * added or already present.
 */
package app.playlist3;

import app.playback2.MediaCategory;

import java.util.List;

public interface PlaylistDialogView {
    void close();

    void showPlaylists(List<MediaCategory> categories);

    void showTrackAdded(String trackTitle, String playlistName);

    void showTrackAlreadyInPlaylist(String trackTitle, String playlistName);
}
