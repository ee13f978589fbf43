/*
 * Bridges an RxJava success callback to ArtistSharePresenter: each emitted link goes to
 * onLinkReady, together with the presenter and artist captured at construction.
 */
package app.artist;

import com.app.api.Artist;

import io.reactivex.functions.Consumer;

public final class ArtistNameConsumer implements Consumer {
    public final ArtistSharePresenter presenter;
    public final Artist artist;

    public ArtistNameConsumer(ArtistSharePresenter presenter, Artist artist) {
        this.presenter = presenter;
        this.artist = artist;
    }

    @Override
    public final void accept(Object link) {
        // A non-String emission fails here with ClassCastException.
        ArtistSharePresenter.onLinkReady(this.presenter, this.artist, (String) link);
    }
}
