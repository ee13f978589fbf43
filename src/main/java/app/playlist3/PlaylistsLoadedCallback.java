/*
 * Consumer that casts each received value to List and hands it, with the captured view, to
 * PlaylistDialogPresenterImpl.showPlaylists.
 */
package app.playlist3;

import java.util.List;

public final class PlaylistsLoadedCallback implements io.reactivex.functions.Consumer {
    public final PlaylistDialogView view;

    public PlaylistsLoadedCallback(PlaylistDialogView view) {
        this.view = view;
    }

    @Override
    public final void accept(Object result) {
        PlaylistDialogPresenterImpl.showPlaylists(this.view, (List) result);
    }
}
