package app.actions;

import cl.a_2;

public final class ReloadAction implements a_2 {

    public final DriveBackupManager target;

    public ReloadAction(DriveBackupManager driveBackupManager) {
        this.target = driveBackupManager;
    }

    @Override
    public final void run() {
        // Holds one manager; every run forwards to it through a static helper.
        DriveBackupManager.clearSaveInProgressAction(this.target);
    }
}
