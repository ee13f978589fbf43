/*
 * Defers TrackDownloads.insertTrackDownload until a Single is subscribed, passing the stored
 * track, the context and that subscription's emitter each time subscribe runs.
 */
package app.audio.io;

import android.content.Context;

import com.app.Track;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class TrackCallback implements SingleOnSubscribe {

    public final Track track;

    public final Context context;

    public TrackCallback(Track track, Context context)
    {
        this.track = track;
        this.context = context;
    }

    @Override
    public final void subscribe(final SingleEmitter emitter)
    {
        TrackDownloads.insertTrackDownload(this.track, this.context, emitter);
    }
}
