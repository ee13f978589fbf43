package app.db.tasks;

/**
 * Holds task and error so that run passes both to emitErrorUnchecked.
 */
public final class FailedTaskRunnable implements cl.a_2 {
    public final wk.j_2 task;
    public final Exception error;

    public FailedTaskRunnable(wk.j_2 task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitErrorUnchecked(this.task, this.error);
    }
}
