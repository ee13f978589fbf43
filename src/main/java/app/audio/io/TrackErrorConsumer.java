/*
 * Routes an RxJava error callback to TrackDownloads.handleDownloadError with the captured track
 * and context. The value is cast to Throwable, so other types throw ClassCastException.
 */
package app.audio.io;

import android.content.Context;

import com.app.Track;

import io.reactivex.functions.Consumer;

public final class TrackErrorConsumer implements Consumer {
    public final Track track;

    public final Context context;

    public TrackErrorConsumer(Track track, Context context)
    {
        this.track = track;
        this.context = context;
    }

    @Override
    public final void accept(final Object value)
    {
        TrackDownloads.handleDownloadError(this.track, this.context, (Throwable)value);
    }
}
