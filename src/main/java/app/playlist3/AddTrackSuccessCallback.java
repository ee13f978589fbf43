/*
 * Result consumer for toggling a track in a playlist. It casts the received value to Boolean and
 * passes it to PlaylistDialogPresenterImpl.notifyToggleResult, along with the presenter, track and
 * playlist name captured at construction.
 */
package app.playlist3;

import com.app.Track;

public final class AddTrackSuccessCallback implements io.reactivex.functions.Consumer {
    public final PlaylistDialogPresenterImpl presenter;
    public final Track track;
    public final String playlistName;

    public AddTrackSuccessCallback(PlaylistDialogPresenterImpl presenter, Track track, String playlistName) {
        this.presenter = presenter;
        this.track = track;
        this.playlistName = playlistName;
    }

    @Override
    public final void accept(Object result) {
        PlaylistDialogPresenterImpl.notifyToggleResult(this.presenter, this.track, this.playlistName, (Boolean) result);
    }
}
