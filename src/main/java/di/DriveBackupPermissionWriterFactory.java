/*
 * Supplies the DriveBackupPermissionWriter that StorageModule.provideSettingsImpl builds over a
 * SharedPreferences instance. It is the bottom of the chain in this package: its output feeds
 * DriveBackupPermissionFactory, whose output in turn feeds DriveBackupManagerFactory. Each get()
 * resolves the preferences again and calls the module once.
 */
package di;

import android.content.SharedPreferences;

import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DriveBackupPermissionWriterFactory implements javax.inject.Provider {
    private final StorageModule module;

    private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    public DriveBackupPermissionWriterFactory(StorageModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static DriveBackupPermissionWriterFactory create(StorageModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        return new DriveBackupPermissionWriterFactory(module, sharedPreferencesProvider);
    }

    public static DriveBackupPermission.DriveBackupPermissionWriter provideDriveBackupPermissionWriter(StorageModule module, SharedPreferences sharedPreferences) {
        // A null writer is rejected with a NullPointerException, so the permission built on top of
        // it always receives a value.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettingsImpl(sharedPreferences));
    }

    @Override
    public DriveBackupPermission.DriveBackupPermissionWriter get() {
        return provideDriveBackupPermissionWriter(module, sharedPreferencesProvider.get());
    }
}
