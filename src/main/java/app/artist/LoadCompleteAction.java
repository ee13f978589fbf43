/*
 * RxJava completion callback that forwards to ArtistSharePresenter.onLinkFinished with the
 * presenter captured at construction. It carries no data of its own.
 */
package app.artist;

import io.reactivex.functions.Action;

public final class LoadCompleteAction implements Action {
    public final ArtistSharePresenter presenter;

    public LoadCompleteAction(ArtistSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        ArtistSharePresenter.onLinkFinished(this.presenter);
    }
}
