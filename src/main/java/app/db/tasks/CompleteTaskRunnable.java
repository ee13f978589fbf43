package app.db.tasks;

/**
 * Holds one task; run calls j on it and nothing else.
 */
public final class CompleteTaskRunnable implements cl.a_2 {
    public final wk.j_2 task;

    public CompleteTaskRunnable(wk.j_2 task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.j();
    }
}
