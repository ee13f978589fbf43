/*
 * Supplies a DriveBackupPermission built by StorageModule.provideSettings from a
 * DriveBackupPermissionWriter. Each get() asks the writer provider for a value again, so whether
 * one writer is shared between permissions depends on that provider and not on this class. The
 * static method runs the same module call for a caller that already holds a writer.
 */
package di;

import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DriveBackupPermissionFactory implements javax.inject.Provider {
    private final StorageModule module;

    private final javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider;

    public DriveBackupPermissionFactory(StorageModule module, javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static DriveBackupPermissionFactory create(StorageModule module, javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider) {
        return new DriveBackupPermissionFactory(module, preferencesProvider);
    }

    public static DriveBackupPermission provideDriveBackupPermission(StorageModule module, DriveBackupPermission.DriveBackupPermissionWriter preferencesStore) {
        // A null result from provideSettings fails here with a NullPointerException instead of
        // being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettings(preferencesStore));
    }

    @Override
    public DriveBackupPermission get() {
        return provideDriveBackupPermission(module, preferencesProvider.get());
    }
}
