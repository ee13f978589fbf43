package app.di3;

import rk.b_2;
import update.UpdateSettingsStore;
import xl.a_2;

/**
 * Provides UpdateSettingsStore through createUpdateSettings with no arguments. Each get() calls
 * the module again.
 */
public final class LoggerFactory2 implements a_2<UpdateSettingsStore> {
    private final AppModule module;
    public LoggerFactory2(AppModule module) {
        this.module = module;
    }
    public static LoggerFactory2 create(AppModule module) {
        return new LoggerFactory2(module);
    }
    public static UpdateSettingsStore provideUpdateSettingsStore(AppModule module) {
        return b_2.e(module.createUpdateSettings());
    }
    @Override
    public UpdateSettingsStore get() {
        return provideUpdateSettingsStore(module);
    }
}
