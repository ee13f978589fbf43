package app.di3;

import dagger.internal.Preconditions;
import app.update.UpdateAppSettings;
import javax.inject.Provider;

/**
 * Provides UpdateAppSettings through createUpdateSettings with no arguments. Each get() calls
 * the module again.
 */
public final class LoggerFactory2 implements Provider<UpdateAppSettings> {
    private final AppModule module;
    public LoggerFactory2(AppModule module) {
        this.module = module;
    }
    public static LoggerFactory2 create(AppModule module) {
        return new LoggerFactory2(module);
    }
    public static UpdateAppSettings provideUpdateSettingsStore(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createUpdateSettings());
    }
    @Override
    public UpdateAppSettings get() {
        return provideUpdateSettingsStore(module);
    }
}
