package app.di3;

import app.cache.PermissionCheck;
import app.cache.PermissionPreference;
import rk.b_2;
import xl.a_2;

/**
 * Turns a PermissionPreference into a PermissionCheck using HelperModule.provideSettings.
 */
public final class SettingsFactory2 implements a_2<PermissionCheck> {
    private final HelperModule module;
    private final a_2<PermissionPreference> settingsProvider;
    public SettingsFactory2(HelperModule module, a_2<PermissionPreference> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }
    public static SettingsFactory2 create(HelperModule module, a_2<PermissionPreference> settingsProvider) {
        return new SettingsFactory2(module, settingsProvider);
    }
    public static PermissionCheck providePermissionCheck(HelperModule module, PermissionPreference settings) {
        return b_2.e(module.provideSettings(settings));
    }
    @Override
    public PermissionCheck get() {
        return providePermissionCheck(module, settingsProvider.get());
    }
}
