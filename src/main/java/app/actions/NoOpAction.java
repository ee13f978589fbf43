/*
 * Stateless RxJava Action shared as one instance; running it only calls
 * DriveBackupManager.noOpAction.
 */
package app.actions;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {

    public static final NoOpAction instance = new NoOpAction();

    private NoOpAction() {}

    @Override
    public final void run() {
        DriveBackupManager.noOpAction();
    }
}
