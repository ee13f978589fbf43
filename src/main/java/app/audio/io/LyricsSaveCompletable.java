/*
 * Defers saving lyrics: the constructor only captures the list, the context and the track. The
 * save starts when something subscribes, and it runs again for each subscriber.
 */
package app.audio.io;

import android.content.Context;

import com.app.Track;

import java.util.List;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Each subscription stores the captured lyrics for the track through saveLyricsAsync.
 */
public final class LyricsSaveCompletable implements CompletableOnSubscribe {

    /**
     * Raw List; its element type is whatever saveLyricsAsync expects.
     */
    public final List lyrics;

    public final Context context;

    public final Track track;

    public LyricsSaveCompletable(List lyrics, Context context, Track track)
    {
        this.lyrics = lyrics;
        this.context = context;
        this.track = track;
    }

    @Override
    public final void subscribe(final CompletableEmitter emitter)
    {
        // The emitter is handed on, so saveLyricsAsync decides when the Completable completes or
        // errors.
        TrackDownloads.saveLyricsAsync(this.lyrics, this.context, this.track, emitter);
    }
}
