package app.audio.io;

import android.content.Context;

import com.app.Track;
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import app.playback2.PlaybackSource;
import io.reactivex.functions.Function;

/**
 * Passes the emitted download row id (a Long, or the cast throws) with the captured track and
 * event data to startTrackDownload.
 */
public final class TrackStatusMapper implements Function {
    public final Context context;

    public final Track track;

    public final String name;

    public final ActionTypeContext actionContext;

    public final PlaybackSource trackPlace;

    public TrackStatusMapper(Context context, Track track, String name, ActionTypeContext actionContext, PlaybackSource trackPlace)
    {
        this.context = context;
        this.track = track;
        this.name = name;
        this.actionContext = actionContext;
        this.trackPlace = trackPlace;
    }

    @Override
    public final Object apply(final Object value)
    {
        return TrackDownloads.startTrackDownload(this.context, this.track, this.name, this.actionContext, this.trackPlace, (Long)value);
    }
}
