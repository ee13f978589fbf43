/*
 * Each get resolves SharedPreferences and asks the AppModule for a new CellularWarningPreferences
 * over them. No instance is held here, so repeated gets return whatever the module builds each
 * time.
 */
package app.di3;

import android.content.SharedPreferences;
import app.cellular.CellularWarningPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wraps SharedPreferences into CellularWarningPreferences through
 * createCellularWarningPreferences. CellularSettingsFactory consumes that type to build CellularSettings.
 */
public final class CellularWarningPreferencesFactory implements Provider<CellularWarningPreferences> {
    private final AppModule module;
    private final Provider<SharedPreferences> preferencesProvider;
    public CellularWarningPreferencesFactory(AppModule module, Provider<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }
    public static CellularWarningPreferencesFactory create(AppModule module, Provider<SharedPreferences> preferencesProvider) {
        return new CellularWarningPreferencesFactory(module, preferencesProvider);
    }
    public static CellularWarningPreferences provideCellularWarningPreferences(AppModule module, SharedPreferences preferences) {
        // A null from the module throws NullPointerException rather than reaching
        // CellularSettingsFactory.
        return Preconditions.checkNotNullFromProvides(module.createCellularWarningPreferences(preferences));
    }
    @Override
    public CellularWarningPreferences get() {
        // The preferences come from the provider on every call, not once at construction.
        return provideCellularWarningPreferences(module, preferencesProvider.get());
    }
}
