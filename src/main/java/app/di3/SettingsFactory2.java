package app.di3;

import app.cache.PermissionCheck;
import app.cache.PermissionPreference;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a PermissionPreference into a PermissionCheck using HelperModule.provideSettings.
 */
public final class SettingsFactory2 implements Provider<PermissionCheck> {
    private final HelperModule module;
    private final Provider<PermissionPreference> settingsProvider;
    public SettingsFactory2(HelperModule module, Provider<PermissionPreference> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }
    public static SettingsFactory2 create(HelperModule module, Provider<PermissionPreference> settingsProvider) {
        return new SettingsFactory2(module, settingsProvider);
    }
    public static PermissionCheck providePermissionCheck(HelperModule module, PermissionPreference settings) {
        return Preconditions.checkNotNullFromProvides(module.provideSettings(settings));
    }
    @Override
    public PermissionCheck get() {
        return providePermissionCheck(module, settingsProvider.get());
    }
}
