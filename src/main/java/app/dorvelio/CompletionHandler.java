/*
 * Adapts a Maybe subscription to CachedPlaylistRepository.emitCachedTracks, holding the repository
 * and CachedTracks so the static method gets them at subscribe time.
 */
package app.dorvelio;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class CompletionHandler implements MaybeOnSubscribe {
    public final CachedPlaylistRepository owner;
    public final CachedTracks source;

    public CompletionHandler(CachedPlaylistRepository owner, CachedTracks source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void subscribe(MaybeEmitter eventSink) {
        // Runs once for each subscriber, so every subscription repeats the emission.
        CachedPlaylistRepository.emitCachedTracks(this.owner, this.source, eventSink);
    }
}
