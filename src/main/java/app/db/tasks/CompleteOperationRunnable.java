/*
 * Action that calls onComplete on its captured ObservableEmitter when run, which ends that stream
 * with no further items.
 */
package app.db.tasks;

public final class CompleteOperationRunnable implements io.reactivex.functions.Action {
    public final io.reactivex.ObservableEmitter operation;

    public CompleteOperationRunnable(io.reactivex.ObservableEmitter operation) {
        this.operation = operation;
    }

    @Override
    public final void run() {
        this.operation.onComplete();
    }
}
