package app.artist;

import cl.a_2;

public final class LoadCompleteAction implements a_2 {
    public final ArtistSharePresenter presenter;

    public LoadCompleteAction(ArtistSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        // Runs on completion with no value; it forwards to onLinkFinished.
        ArtistSharePresenter.onLinkFinished(this.presenter);
    }
}
