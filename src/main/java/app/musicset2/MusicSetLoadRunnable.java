/*
 * RxJava Action that, when run, calls MusicSetDetailPresenter.startTrackDownload with the
 * presenter and the raw track set given at construction.
 */
package app.musicset2;

import io.reactivex.functions.Action;

import java.util.Set;

public final class MusicSetLoadRunnable implements Action {
    public final MusicSetDetailPresenter presenter;
    public final Set tracks;

    public MusicSetLoadRunnable(MusicSetDetailPresenter presenter, Set tracks) {
        this.presenter = presenter;
        this.tracks = tracks;
    }

    @Override
    public final void run() {
        MusicSetDetailPresenter.startTrackDownload(presenter, tracks);
    }
}
