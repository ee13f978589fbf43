package app.db.tasks;

/**
 * Holds one operation; run calls j on it and nothing else.
 */
public final class CompleteOperationRunnable implements cl.a_2 {
    public final wk.o_2 operation;

    public CompleteOperationRunnable(wk.o_2 operation) {
        this.operation = operation;
    }

    @Override
    public final void run() {
        this.operation.j();
    }
}
