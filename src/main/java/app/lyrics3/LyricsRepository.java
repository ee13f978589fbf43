package app.lyrics3;

import app.lyrics.LyricsEntry;

import com.app.Track;

import java.util.Iterator;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

public class LyricsRepository {
    private final LyricsFetcher fetcher;
    private final LyricsStore fallbackStore;
    private final LyricsStore primaryStore;

    public LyricsRepository(LyricsFetcher lyricsFetcher, FallbackLyricsStore fallbackLyricsStore, ContentLyricsStore contentLyricsStore) {
        this.fetcher = lyricsFetcher;
        this.fallbackStore = fallbackLyricsStore;
        this.primaryStore = contentLyricsStore;
    }

    public static void subscribeLoad(LyricsRepository repository, List list, MaybeEmitter eventSink) {
        try {
            repository.loadLyrics(list, eventSink);
        } catch (Throwable throwable) {
            // sneakyThrow lets the checked exception from loadLyrics leave a method that does not
            // declare it.
            throw sneakyThrow(throwable);
        }
    }

    private Maybe<List<LyricsEntry>> deferLyrics(List<Long> list) {
        return Maybe.create(new LyricsSubscriber(this, list));
    }

    // Looks in the primary store first, then in the fallback store
    private void loadLyrics(List list, MaybeEmitter eventSink) throws Exception {
        try {
            // Nothing is emitted while eventSink.isDisposed() is true; the check is repeated after the
            // store lookups.
            if (eventSink.isDisposed()) {
                return;
            }
            List<LyricsEntry> byIds = this.primaryStore.findByIds(list);
            if (byIds == null) {
                byIds = this.fallbackStore.findByIds(list);
            }
            if (eventSink.isDisposed()) {
                return;
            }
            if (byIds != null) {
                eventSink.onSuccess(byIds);
            } else {
                // When both stores return null, the sink gets onComplete() instead of an error.
                eventSink.onComplete();
            }
        } catch (Exception e) {
            if (eventSink.isDisposed()) {
                return;
            }
            // Store errors reach the sink through onError only when isDisposed() is false.
            eventSink.onError(e);
        }
    }

    public Maybe<List<LyricsEntry>> fetchById(long trackId) {
        return this.fetcher.getLyricsById(trackId);
    }

    public Maybe<List<LyricsEntry>> fetchByIds(List<Long> list) {
        // The local lookup is tried first; the fetcher request object is built right away, even if
        // the local lookup succeeds.
        return deferLyrics(list).switchIfEmpty(this.fetcher.getLyricsByIds(list));
    }

    public boolean hasLyrics(Track track) {
        // A null or empty lyrics list counts as no lyrics.
        return (track.getLyrics() == null || track.getLyrics().size() <= 0) ? false : true;
    }

    public void saveLyrics(List<LyricsEntry> list) {
        if (list != null) {
            Iterator<LyricsEntry> it = list.iterator();
            while (it.hasNext()) {
                // Saves to the primary store only; the fallback store is never written here.
                this.primaryStore.insert(it.next());
            }
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
