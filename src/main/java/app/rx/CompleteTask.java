/*
 * RxJava completion action that, when run, passes its stored presenter to the static
 * PlaylistDetailPresenter.onPlaylistClearedCallback.
 */
package app.rx;

import io.reactivex.functions.Action;

public final class CompleteTask implements Action {

    public final PlaylistDetailPresenter reporter;

    public CompleteTask(PlaylistDetailPresenter presenter) {
        this.reporter = presenter;
    }

    @Override
    public final void run() {
        PlaylistDetailPresenter.onPlaylistClearedCallback(reporter);
    }
}
