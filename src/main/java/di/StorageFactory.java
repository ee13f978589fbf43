package di;

import app.actions.DriveBackupManager;
import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class StorageFactory implements javax.inject.Provider {
    private final StorageModule module;

    private final javax.inject.Provider<DriveBackupPermission> settingsProvider;

    public StorageFactory(StorageModule module, javax.inject.Provider<DriveBackupPermission> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    public static StorageFactory create(StorageModule module, javax.inject.Provider<DriveBackupPermission> settingsProvider) {
        return new StorageFactory(module, settingsProvider);
    }

    public static DriveBackupManager provideStorage(StorageModule module, DriveBackupPermission settings) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createStorage(settings));
    }

    @Override
    public DriveBackupManager get() {
        return provideStorage(module, settingsProvider.get());
    }
}
