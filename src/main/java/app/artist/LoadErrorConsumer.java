/*
 * RxJava error callback that casts each emitted error to Throwable and passes it, with the
 * captured presenter, to ArtistSharePresenter.onLinkError.
 */
package app.artist;

import io.reactivex.functions.Consumer;

public final class LoadErrorConsumer implements Consumer {
    public final ArtistSharePresenter presenter;

    public LoadErrorConsumer(ArtistSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object error) {
        ArtistSharePresenter.onLinkError(this.presenter, (Throwable) error);
    }
}
