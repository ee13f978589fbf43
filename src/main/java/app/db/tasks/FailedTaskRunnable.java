/*
 * Action that holds a MaybeEmitter and an exception. When run, it passes both to
 * TrackLyricsRepository.emitErrorUnchecked.
 */
package app.db.tasks;

public final class FailedTaskRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.MaybeEmitter task;
    public final Exception error;

    public FailedTaskRunnable(io.reactivex.MaybeEmitter task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitErrorUnchecked(this.task, this.error);
    }
}
