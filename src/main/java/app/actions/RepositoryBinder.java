package app.actions;

import app.backup.SaveInteractor;

import dagger.Lazy;

public final class RepositoryBinder {

    /**
     * Static setter so wiring code can set the manager's field from outside.
     */
    public static void bindItems(DriveBackupManager driveBackupManager, Lazy<SaveInteractor> provider) {
        driveBackupManager.setBackupSaveInteractor(provider);
    }
}
