package app.actions;

import app.backup.SaveInteractor;

import pk.a_2;

public final class RepositoryBinder {

    /**
     * Static setter so wiring code can set the manager's field from outside.
     */
    public static void bindItems(DriveBackupManager driveBackupManager, a_2<SaveInteractor> provider) {
        driveBackupManager.setBackupSaveInteractor(provider);
    }
}
