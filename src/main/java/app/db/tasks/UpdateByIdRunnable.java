/*
 * Action that holds a SingleEmitter and a long id. When run, it passes both to
 * TrackLyricsRepository.emitIdValueUnchecked.
 */
package app.db.tasks;

public final class UpdateByIdRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.SingleEmitter task;
    public final long id;

    public UpdateByIdRunnable(io.reactivex.SingleEmitter task, long id) {
        this.task = task;
        this.id = id;
    }

    @Override
    public final void run() {
        TrackLyricsRepository.emitIdValueUnchecked(this.task, this.id);
    }
}
