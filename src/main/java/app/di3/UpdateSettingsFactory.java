/*
 * Supplies UpdateSettings by calling AppModule.getUpdateAppSettings, a different module method
 * from the createUpdateSettings used by UpdateAppSettingsFactory. get() shares the static
 * provideUpdateSettings path.
 */
package app.di3;

import dagger.internal.Preconditions;
import app.update.UpdateSettings;
import javax.inject.Provider;

/**
 * Returns AppModule.getUpdateAppSettings as UpdateSettings. Nothing is passed in and nothing is
 * kept between calls.
 */
public final class UpdateSettingsFactory implements Provider<UpdateSettings> {
    private final AppModule module;
    public UpdateSettingsFactory(AppModule module) {
        this.module = module;
    }
    public static UpdateSettingsFactory create(AppModule module) {
        return new UpdateSettingsFactory(module);
    }
    public static UpdateSettings provideUpdateSettings(AppModule module) {
        // Throws NullPointerException if getUpdateAppSettings returns null.
        return Preconditions.checkNotNullFromProvides(module.getUpdateAppSettings());
    }
    @Override
    public UpdateSettings get() {
        return provideUpdateSettings(module);
    }
}
