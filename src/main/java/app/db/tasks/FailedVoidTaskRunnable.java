package app.db.tasks;

/**
 * Holds task and error so that run passes both to emitFailureUnchecked.
 */
public final class FailedVoidTaskRunnable implements cl.a_2 {
    public final wk.v_2 task;
    public final Exception error;

    public FailedVoidTaskRunnable(wk.v_2 task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitFailureUnchecked(this.task, this.error);
    }
}
