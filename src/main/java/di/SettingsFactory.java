package di;

import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SettingsFactory implements xl.a_2 {
    private final StorageModule module;

    private final xl.a_2<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider;

    public SettingsFactory(StorageModule module, xl.a_2<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }

    public static SettingsFactory create(StorageModule module, xl.a_2<DriveBackupPermission.DriveBackupPermissionWriter> preferencesProvider) {
        return new SettingsFactory(module, preferencesProvider);
    }

    public static DriveBackupPermission provideSettings(StorageModule module, DriveBackupPermission.DriveBackupPermissionWriter preferencesStore) {
        return rk.b_2.e(module.provideSettings(preferencesStore));
    }

    @Override
    public DriveBackupPermission get() {
        return provideSettings(module, preferencesProvider.get());
    }
}
