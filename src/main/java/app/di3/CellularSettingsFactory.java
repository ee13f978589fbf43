package app.di3;

import app.cellular.CellularSettings;
import app.cellular.CellularWarningPreferences;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds CellularSettings from CellularWarningPreferences through createCellularWarningStore.
 * CellularWarningPreferencesFactory is one source of that input type.
 */
public final class CellularSettingsFactory implements Provider<CellularSettings> {
    private final AppModule module;
    private final Provider<CellularWarningPreferences> factoryProvider;
    public CellularSettingsFactory(AppModule module, Provider<CellularWarningPreferences> factoryProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
    }
    public static CellularSettingsFactory create(AppModule module, Provider<CellularWarningPreferences> factoryProvider) {
        return new CellularSettingsFactory(module, factoryProvider);
    }
    public static CellularSettings provideCellularSettings(AppModule module, CellularWarningPreferences factory) {
        return Preconditions.checkNotNullFromProvides(module.createCellularWarningStore(factory));
    }
    @Override
    public CellularSettings get() {
        return provideCellularSettings(module, factoryProvider.get());
    }
}
