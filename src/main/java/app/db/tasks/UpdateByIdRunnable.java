package app.db.tasks;

/**
 * Holds task and id so that run passes both to emitIdValueUnchecked.
 */
public final class UpdateByIdRunnable implements cl.a_2 {
    public final wk.v_2 task;
    public final long id;

    public UpdateByIdRunnable(wk.v_2 task, long id) {
        this.task = task;
        this.id = id;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitIdValueUnchecked(this.task, this.id);
    }
}
