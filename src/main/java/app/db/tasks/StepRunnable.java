/*
 * Action that, when run, passes its captured SingleEmitter to
 * TrackLyricsRepository.emitFalseUnchecked.
 */
package app.db.tasks;

public final class StepRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.SingleEmitter task;

    public StepRunnable(io.reactivex.SingleEmitter task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitFalseUnchecked(this.task);
    }
}
