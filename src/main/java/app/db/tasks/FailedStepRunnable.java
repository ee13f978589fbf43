/*
 * Action that holds a SingleEmitter and an exception. When run, it passes both to
 * TrackLyricsRepository.emitErrorValueUnchecked.
 */
package app.db.tasks;

public final class FailedStepRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.SingleEmitter task;
    public final Exception error;

    public FailedStepRunnable(io.reactivex.SingleEmitter task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitErrorValueUnchecked(this.task, this.error);
    }
}
