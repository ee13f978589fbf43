/*
 * RxJava Action bound to one DriveBackupManager; when run, it passes that manager to
 * DriveBackupManager.clearSaveInProgressAction.
 */
package app.actions;

import io.reactivex.functions.Action;

public final class ReloadAction implements Action {

    public final DriveBackupManager target;

    public ReloadAction(DriveBackupManager driveBackupManager) {
        this.target = driveBackupManager;
    }

    @Override
    public final void run() {
        DriveBackupManager.clearSaveInProgressAction(this.target);
    }
}
