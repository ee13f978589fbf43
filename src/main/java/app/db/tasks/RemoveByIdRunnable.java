package app.db.tasks;

/**
 * Holds task and id so that run passes both to emitIdUnchecked.
 */
public final class RemoveByIdRunnable implements cl.a_2 {
    public final wk.j_2 task;
    public final long id;

    public RemoveByIdRunnable(wk.j_2 task, long id) {
        this.task = task;
        this.id = id;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitIdUnchecked(task, id);
    }
}
