package app.di3;

import dagger.internal.Preconditions;
import app.update.UpdateSettings;
import javax.inject.Provider;

/**
 * Returns AppModule.getUpdateAppSettings as UpdateSettings. Nothing is passed in and nothing is
 * kept between calls.
 */
public final class EventBusFactory implements Provider<UpdateSettings> {
    private final AppModule module;
    public EventBusFactory(AppModule module) {
        this.module = module;
    }
    public static EventBusFactory create(AppModule module) {
        return new EventBusFactory(module);
    }
    public static UpdateSettings provideUpdateSettings(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.getUpdateAppSettings());
    }
    @Override
    public UpdateSettings get() {
        return provideUpdateSettings(module);
    }
}
