/*
 * Turns each String emitted upstream into whatever TrackDownloads.startDownloadFlow returns, so a
 * download step can be chained inside an RxJava pipeline. The context, track, download state,
 * identifier, action context and playback source are fixed at construction; only the string varies
 * per emission.
 */
package app.audio.io;

import android.content.Context;

import com.app.Track;
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import app.playback2.PlaybackSource;
import io.reactivex.functions.Function;

public final class TrackStringMapper implements Function {
    public final Context context;

    public final Track track;

    public final Track.DownloadState trackField;

    public final String identifier;

    public final ActionTypeContext actionContext;

    public final PlaybackSource trackPlace;

    public TrackStringMapper(Context context, Track track, Track.DownloadState trackField, String identifier, ActionTypeContext actionContext, PlaybackSource trackPlace)
    {
        this.context = context;
        this.track = track;
        this.trackField = trackField;
        this.identifier = identifier;
        this.actionContext = actionContext;
        this.trackPlace = trackPlace;
    }

    @Override
    public final Object apply(final Object value)
    {
        // A non-String value fails the cast with ClassCastException, which RxJava delivers to the
        // stream's error path.
        return TrackDownloads.startDownloadFlow(this.context, this.track, this.trackField, this.identifier, this.actionContext, this.trackPlace, (String)value);
    }
}
