package app.db.tasks;

import com.app.Track;

/**
 * Holds operation and track so that run passes both to emitTrackUnchecked together.
 */
public final class TrackOperationRunnable implements cl.a_2 {
    public final wk.o_2 operation;
    public final Track track;

    public TrackOperationRunnable(wk.o_2 operation, Track track) {
        this.operation = operation;
        this.track = track;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitTrackUnchecked(this.operation, this.track);
    }
}
