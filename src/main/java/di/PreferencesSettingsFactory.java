package di;

import android.content.SharedPreferences;

import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class PreferencesSettingsFactory implements javax.inject.Provider {
    private final StorageModule module;

    private final javax.inject.Provider<SharedPreferences> sharedPreferencesProvider;

    public PreferencesSettingsFactory(StorageModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static PreferencesSettingsFactory create(StorageModule module, javax.inject.Provider<SharedPreferences> sharedPreferencesProvider) {
        return new PreferencesSettingsFactory(module, sharedPreferencesProvider);
    }

    public static DriveBackupPermission.DriveBackupPermissionWriter providePreferences(StorageModule module, SharedPreferences sharedPreferences) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettingsImpl(sharedPreferences));
    }

    @Override
    public DriveBackupPermission.DriveBackupPermissionWriter get() {
        return providePreferences(module, sharedPreferencesProvider.get());
    }
}
