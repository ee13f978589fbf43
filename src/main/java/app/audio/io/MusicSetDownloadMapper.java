/*
 * Captures the context, name, event context and playback source when the mapper is built. For each
 * value the upstream emits, it calls checkAndDownloadMusicSet, and whatever that returns becomes
 * the mapped value.
 */
package app.audio.io;

import android.content.Context;

import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import app.playback2.PlaybackSource;
import io.reactivex.functions.Function;

/**
 * Passes the emitted row id (a Long, or the cast throws) with the captured event data to
 * checkAndDownloadMusicSet.
 */
public final class MusicSetDownloadMapper implements Function {
    public final Context context;

    public final String name;

    public final ActionTypeContext actionContext;

    public final PlaybackSource trackPlace;

    public MusicSetDownloadMapper(Context context, String name, ActionTypeContext actionContext, PlaybackSource trackPlace)
    {
        this.context = context;
        this.name = name;
        this.actionContext = actionContext;
        this.trackPlace = trackPlace;
    }

    @Override
    public final Object apply(final Object value)
    {
        // A value that is not a Long throws ClassCastException here, which RxJava passes
        // downstream as an error.
        return TrackDownloads.checkAndDownloadMusicSet(this.context, this.name, this.actionContext, this.trackPlace, (Long)value);
    }
}
