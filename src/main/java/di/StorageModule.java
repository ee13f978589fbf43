/*
 * One DriveBackupPermissionStore over SharedPreferences backs both the writer and the
 * DriveBackupPermission view, and that view feeds app.actions.DriveBackupManager.
 */
package di;

import android.content.SharedPreferences;

import app.actions.DriveBackupManager;
import app.backup3.DriveBackupPermission;
import app.backup3.DriveBackupPermissionStore;

public class StorageModule {

    DriveBackupPermission provideSettings(DriveBackupPermission.DriveBackupPermissionWriter preferencesStore) {
        // The writer object is returned as-is under the narrower DriveBackupPermission type.
        return preferencesStore;
    }

    DriveBackupPermission.DriveBackupPermissionWriter provideSettingsImpl(SharedPreferences sharedPreferences) {
        return new DriveBackupPermissionStore(sharedPreferences);
    }

    DriveBackupManager createStorage(DriveBackupPermission settings) {
        return new DriveBackupManager(settings);
    }
}
