/*
 * MaybeOnSubscribe that calls LyricsRepository.subscribeLoad with the stored repository and ids on
 * every subscription, so the store lookups run once per subscriber.
 */
package app.lyrics3;

import java.util.List;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class LyricsSubscriber implements MaybeOnSubscribe {
    public final LyricsRepository repository;
    public final List ids;

    public LyricsSubscriber(LyricsRepository repository, List ids) {
        this.repository = repository;
        this.ids = ids;
    }

    @Override
    public final void subscribe(MaybeEmitter eventSink) {
        LyricsRepository.subscribeLoad(this.repository, this.ids, eventSink);
    }
}
