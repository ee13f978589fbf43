package app.db.tasks;

/**
 * Holds task and error so that run passes both to emitErrorValueUnchecked.
 */
public final class FailedStepRunnable implements cl.a_2 {
    public final wk.v_2 task;
    public final Exception error;

    public FailedStepRunnable(wk.v_2 task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitErrorValueUnchecked(this.task, this.error);
    }
}
