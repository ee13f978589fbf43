/*
 * Action that holds a MaybeEmitter and a long id. When run, it passes both to
 * TrackLyricsRepository.emitIdUnchecked.
 */
package app.db.tasks;

public final class RemoveByIdRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.MaybeEmitter task;
    public final long id;

    public RemoveByIdRunnable(io.reactivex.MaybeEmitter task, long id) {
        this.task = task;
        this.id = id;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitIdUnchecked(task, id);
    }
}
