package app.di3;

import dagger.internal.Preconditions;
import update.UpdateSettingsStore;
import javax.inject.Provider;

/**
 * Provides UpdateSettingsStore through createUpdateSettings with no arguments. Each get() calls
 * the module again.
 */
public final class LoggerFactory2 implements Provider<UpdateSettingsStore> {
    private final AppModule module;
    public LoggerFactory2(AppModule module) {
        this.module = module;
    }
    public static LoggerFactory2 create(AppModule module) {
        return new LoggerFactory2(module);
    }
    public static UpdateSettingsStore provideUpdateSettingsStore(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createUpdateSettings());
    }
    @Override
    public UpdateSettingsStore get() {
        return provideUpdateSettingsStore(module);
    }
}
