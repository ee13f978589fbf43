/*
 * Action that holds a SingleEmitter and an exception. When run, it passes both to
 * TrackLyricsRepository.emitFailureUnchecked.
 */
package app.db.tasks;

public final class FailedVoidTaskRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.SingleEmitter task;
    public final Exception error;

    public FailedVoidTaskRunnable(io.reactivex.SingleEmitter task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitFailureUnchecked(this.task, this.error);
    }
}
