/*
 * Defers a music-set download: it captures the track, name, context and flag, and calls
 * startMusicSetDownload on each subscription, so each subscriber starts its own call.
 */
package app.audio.io;

import android.content.Context;

import com.app.Track;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Each subscription hands the captured download parameters to startMusicSetDownload.
 */
public final class TrackDownloadCompletable implements CompletableOnSubscribe {

    public final Track track;

    public final String name;

    public final Context context;

    /**
     * Passed through untouched; its meaning lies with startMusicSetDownload.
     */
    public final boolean flag;

    public TrackDownloadCompletable(Track track, String name, Context context, boolean flag)
    {
        this.track = track;
        this.name = name;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public final void subscribe(final CompletableEmitter emitter)
    {
        // The emitter is passed on, so startMusicSetDownload signals completion or error.
        TrackDownloads.startMusicSetDownload(this.track, this.name, this.context, this.flag, emitter);
    }
}
