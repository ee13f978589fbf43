/*
 * Supplies UpdateAppSettings from AppModule.createUpdateSettings. get() and the static
 * provideUpdateSettingsStore share the same call, and the factory holds only the module reference.
 */
package app.di3;

import dagger.internal.Preconditions;
import app.update.UpdateAppSettings;
import javax.inject.Provider;

/**
 * Provides UpdateAppSettings through createUpdateSettings with no arguments. Each get() calls
 * the module again.
 */
public final class UpdateAppSettingsFactory implements Provider<UpdateAppSettings> {
    private final AppModule module;
    public UpdateAppSettingsFactory(AppModule module) {
        this.module = module;
    }
    public static UpdateAppSettingsFactory create(AppModule module) {
        return new UpdateAppSettingsFactory(module);
    }
    public static UpdateAppSettings provideUpdateSettingsStore(AppModule module) {
        // A null returned by createUpdateSettings becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.createUpdateSettings());
    }
    @Override
    public UpdateAppSettings get() {
        return provideUpdateSettingsStore(module);
    }
}
