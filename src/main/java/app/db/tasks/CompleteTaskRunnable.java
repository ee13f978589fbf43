/*
 * Action that completes its captured MaybeEmitter when run, so that Maybe finishes without a
 * value.
 */
package app.db.tasks;

public final class CompleteTaskRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.MaybeEmitter task;

    public CompleteTaskRunnable(io.reactivex.MaybeEmitter task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.onComplete();
    }
}
