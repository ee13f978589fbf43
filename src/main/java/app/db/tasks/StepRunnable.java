package app.db.tasks;

/**
 * Holds one task; run hands it to emitFalseUnchecked and nothing else.
 */
public final class StepRunnable implements cl.a_2 {
    public final wk.v_2 task;

    public StepRunnable(wk.v_2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitFalseUnchecked(this.task);
    }
}
