/*
 * Action that pairs an ObservableEmitter with a Track. When run, it passes both to
 * TrackLyricsRepository.emitTrackUnchecked, so the emission can be deferred until the action
 * executes.
 */
package app.db.tasks;

import com.app.Track;

public final class TrackOperationRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.ObservableEmitter operation;
    public final Track track;

    public TrackOperationRunnable(io.reactivex.ObservableEmitter operation, Track track) {
        this.operation = operation;
        this.track = track;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitTrackUnchecked(this.operation, this.track);
    }
}
