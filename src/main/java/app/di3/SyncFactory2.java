package app.di3;

import cellular.CellularSettings;
import cellular.CellularWarningPreferences;
import rk.b_2;
import xl.a_2;

/**
 * Builds CellularSettings from CellularWarningPreferences through createCellularWarningStore.
 * PrefsFactory is one source of that input type.
 */
public final class SyncFactory2 implements a_2<CellularSettings> {
    private final AppModule module;
    private final a_2<CellularWarningPreferences> factoryProvider;
    public SyncFactory2(AppModule module, a_2<CellularWarningPreferences> factoryProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
    }
    public static SyncFactory2 create(AppModule module, a_2<CellularWarningPreferences> factoryProvider) {
        return new SyncFactory2(module, factoryProvider);
    }
    public static CellularSettings provideCellularSettings(AppModule module, CellularWarningPreferences factory) {
        return b_2.e(module.createCellularWarningStore(factory));
    }
    @Override
    public CellularSettings get() {
        return provideCellularSettings(module, factoryProvider.get());
    }
}
