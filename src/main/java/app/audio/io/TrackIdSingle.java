package app.audio.io;

import android.content.Context;

import com.app.Track;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

/**
 * Each subscription runs queueDownload for the captured track: the stored row id of a track whose
 * last download failed, or nothing when no row took the queued state.
 */
public final class TrackIdSingle implements MaybeOnSubscribe {

    public final Track track;

    public final Context context;

    public TrackIdSingle(Track track, Context context)
    {
        this.track = track;
        this.context = context;
    }

    @Override
    public final void subscribe(final MaybeEmitter emitter)
    {
        TrackDownloads.queueDownload(this.track, this.context, emitter);
    }
}
