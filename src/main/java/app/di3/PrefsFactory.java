package app.di3;

import android.content.SharedPreferences;
import cellular.CellularWarningPreferences;
import rk.b_2;
import xl.a_2;

/**
 * Wraps SharedPreferences into CellularWarningPreferences through
 * createCellularWarningPreferences. SyncFactory2 consumes that type to build CellularSettings.
 */
public final class PrefsFactory implements a_2<CellularWarningPreferences> {
    private final AppModule module;
    private final a_2<SharedPreferences> preferencesProvider;
    public PrefsFactory(AppModule module, a_2<SharedPreferences> preferencesProvider) {
        this.module = module;
        this.preferencesProvider = preferencesProvider;
    }
    public static PrefsFactory create(AppModule module, a_2<SharedPreferences> preferencesProvider) {
        return new PrefsFactory(module, preferencesProvider);
    }
    public static CellularWarningPreferences provideCellularWarningPreferences(AppModule module, SharedPreferences preferences) {
        return b_2.e(module.createCellularWarningPreferences(preferences));
    }
    @Override
    public CellularWarningPreferences get() {
        return provideCellularWarningPreferences(module, preferencesProvider.get());
    }
}
