package app.db.tasks;

/**
 * Holds one task; run hands it to emitTrueUnchecked and nothing else.
 */
public final class CancelTaskRunnable implements cl.a_2 {
    public final wk.v_2 task;

    public CancelTaskRunnable(wk.v_2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitTrueUnchecked(this.task);
    }
}
