/*
 * Each get resolves the warning preferences and hands them to the AppModule, which returns a new
 * CellularSettings, and nothing is stored between calls. When the preferences provider is a
 * CellularWarningPreferencesFactory, every CellularSettings gets its own freshly built wrapper
 * over the SharedPreferences.
 */
package app.di3;

import app.cellular.CellularSettings;
import app.cellular.CellularWarningPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds CellularSettings from CellularWarningPreferences through createCellularSettings.
 * CellularWarningPreferencesFactory is one source of that input type.
 */
public final class CellularSettingsFactory implements Provider<CellularSettings> {
    private final AppModule module;
    private final Provider<CellularWarningPreferences> cellularWarningPreferencesProvider;
    public CellularSettingsFactory(AppModule module, Provider<CellularWarningPreferences> cellularWarningPreferencesProvider) {
        this.module = module;
        this.cellularWarningPreferencesProvider = cellularWarningPreferencesProvider;
    }
    public static CellularSettingsFactory create(AppModule module, Provider<CellularWarningPreferences> cellularWarningPreferencesProvider) {
        return new CellularSettingsFactory(module, cellularWarningPreferencesProvider);
    }
    public static CellularSettings provideCellularSettings(AppModule module, CellularWarningPreferences cellularWarningPreferences) {
        // A null CellularSettings from the module throws NullPointerException instead of being
        // returned.
        return Preconditions.checkNotNullFromProvides(module.createCellularSettings(cellularWarningPreferences));
    }
    @Override
    public CellularSettings get() {
        // The preferences are resolved before the module is called, so a failing provider stops
        // the build.
        return provideCellularSettings(module, cellularWarningPreferencesProvider.get());
    }
}
