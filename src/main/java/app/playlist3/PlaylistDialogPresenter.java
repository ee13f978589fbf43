/*
 * Presenter contract for the add-to-playlist dialog: the view attaches, receives the track,
 * forwards clicks and detaches on teardown.
 */
package app.playlist3;

import app.playback2.MediaCategory;

import com.app.Track;

public interface PlaylistDialogPresenter {
    void addTrackToPlaylist(MediaCategory category);

    void attachView(PlaylistDialogView view);

    void cancel();

    void createPlaylist();

    void detach();

    void setTrack(Track track);
}
