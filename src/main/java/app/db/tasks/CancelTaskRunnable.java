/*
 * Action that, when run, passes its captured SingleEmitter to
 * TrackLyricsRepository.emitTrueUnchecked.
 */
package app.db.tasks;

public final class CancelTaskRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.SingleEmitter task;

    public CancelTaskRunnable(io.reactivex.SingleEmitter task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitTrueUnchecked(this.task);
    }
}
