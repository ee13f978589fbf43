package app.dorvelio;

import wk.j_2;
import wk.l_2;

/**
 * Defers emitCachedTracks until a(...) supplies an event sink. The owner and cached tracks are
 * fixed at construction.
 */
public final class CompletionHandler implements l_2 {
    public final CachedPlaylistRepository owner;
    public final CachedTracks source;

    public CompletionHandler(CachedPlaylistRepository owner, CachedTracks source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void a(j_2 eventSink) {
        CachedPlaylistRepository.emitCachedTracks(this.owner, this.source, eventSink);
    }
}
