/*
 * Hands a Dagger Lazy of BackupControllerApi to the manager, so the controller is only built on
 * its first get().
 */
package app.actions;

import backupcontroller.BackupControllerApi;

import dagger.Lazy;

public final class RepositoryBinder {

    public static void bindItems(DriveBackupManager driveBackupManager, Lazy<BackupControllerApi> provider) {
        driveBackupManager.setBackupSaveInteractor(provider);
    }
}
