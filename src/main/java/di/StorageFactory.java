package di;

import app.actions.DriveBackupManager;
import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class StorageFactory implements xl.a_2 {
    private final StorageModule module;

    private final xl.a_2<DriveBackupPermission> settingsProvider;

    public StorageFactory(StorageModule module, xl.a_2<DriveBackupPermission> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public static StorageFactory create(StorageModule module, xl.a_2<DriveBackupPermission> settingsProvider) {
        return new StorageFactory(module, settingsProvider);
    }

    public static DriveBackupManager provideStorage(StorageModule module, DriveBackupPermission settings) {
        return rk.b_2.e(module.createStorage(settings));
    }

    @Override
    public DriveBackupManager get() {
        return provideStorage(module, settingsProvider.get());
    }
}
