package app.playlist3;

import com.app.Track;

public final class AddTrackErrorCallback implements io.reactivex.functions.Consumer {
    public final PlaylistDialogPresenter presenter;
    public final Track track;
    public final String playlistName;

    public AddTrackErrorCallback(PlaylistDialogPresenter presenter, Track track, String playlistName) {
        this.presenter = presenter;
        this.track = track;
        this.playlistName = playlistName;
    }

    @Override
    public final void accept(Object result) {
        PlaylistDialogPresenter.notifyAddFailure(this.presenter, this.track, this.playlistName, (Throwable) result);
    }
}
