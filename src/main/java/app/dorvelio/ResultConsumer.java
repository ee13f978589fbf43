package app.dorvelio;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final CachedPlaylistRepository owner;

    public ResultConsumer(CachedPlaylistRepository owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        // The cast is unchecked, so a value that is not a DorveLioResponse throws
        // ClassCastException.
        CachedPlaylistRepository.storeResponse(this.owner, (DorveLioResponse) obj);
    }
}
