package di;

import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SettingsFactory implements javax.inject.Provider {
    private final StorageModule module;

    private final javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider;

    public SettingsFactory(StorageModule module, javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static SettingsFactory create(StorageModule module, javax.inject.Provider<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider) {
        return new SettingsFactory(module, preferencesProvider);
    }

    public static DriveBackupPermission provideSettings(StorageModule module, DriveBackupPermission.DriveBackupPermissionWriter preferencesStore) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettings(preferencesStore));
    }

    @Override
    public DriveBackupPermission get() {
        return provideSettings(module, preferencesProvider.get());
    }
}
