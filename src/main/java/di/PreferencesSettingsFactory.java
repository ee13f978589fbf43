package di;

import android.content.SharedPreferences;

import app.backup3.DriveBackupPermission;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class PreferencesSettingsFactory implements xl.a_2 {
    private final StorageModule module;

    private final xl.a_2<SharedPreferences> sharedPreferencesProvider;

    public PreferencesSettingsFactory(StorageModule module, xl.a_2<SharedPreferences> sharedPreferencesProvider) {
        this.module = module;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static PreferencesSettingsFactory create(StorageModule module, xl.a_2<SharedPreferences> sharedPreferencesProvider) {
        return new PreferencesSettingsFactory(module, sharedPreferencesProvider);
    }

    public static DriveBackupPermission.DriveBackupPermissionWriter providePreferences(StorageModule module, SharedPreferences sharedPreferences) {
        return rk.b_2.e(module.provideSettingsImpl(sharedPreferences));
    }

    @Override
    public DriveBackupPermission.DriveBackupPermissionWriter get() {
        return providePreferences(module, sharedPreferencesProvider.get());
    }
}
