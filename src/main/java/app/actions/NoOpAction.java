package app.actions;

import cl.a_2;

public final class NoOpAction implements a_2 {

    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final NoOpAction instance = new NoOpAction();

    private NoOpAction() {}

    @Override
    public final void run() {
        DriveBackupManager.noOpAction();
    }
}
