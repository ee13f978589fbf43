/*
 * Supplies a DriveBackupManager by first resolving a DriveBackupPermission from its provider and
 * then passing it to StorageModule.createStorage. The constructor and create only store the module
 * and the provider, so nothing is built until get() is called. The static
 * provideDriveBackupManager does the same step for a caller that already holds the permission.
 */
package di;

import app.actions.DriveBackupManager;
import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DriveBackupManagerFactory implements javax.inject.Provider {
    private final StorageModule module;

    private final javax.inject.Provider<DriveBackupPermission> settingsProvider;

    public DriveBackupManagerFactory(StorageModule module, javax.inject.Provider<DriveBackupPermission> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public static DriveBackupManagerFactory create(StorageModule module, javax.inject.Provider<DriveBackupPermission> settingsProvider) {
        return new DriveBackupManagerFactory(module, settingsProvider);
    }

    public static DriveBackupManager provideDriveBackupManager(StorageModule module, DriveBackupPermission settings) {
        // checkNotNullFromProvides throws a NullPointerException if createStorage returns null, so
        // a null manager never reaches the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createStorage(settings));
    }

    @Override
    public DriveBackupManager get() {
        return provideDriveBackupManager(module, settingsProvider.get());
    }
}
