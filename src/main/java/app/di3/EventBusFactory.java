package app.di3;

import rk.b_2;
import update.UpdateSettings;
import xl.a_2;

/**
 * Returns AppModule.getUpdateAppSettings as UpdateSettings. Nothing is passed in and nothing is
 * kept between calls.
 */
public final class EventBusFactory implements a_2<UpdateSettings> {
    private final AppModule module;
    public EventBusFactory(AppModule module) {
        this.module = module;
    }
    public static EventBusFactory create(AppModule module) {
        return new EventBusFactory(module);
    }
    public static UpdateSettings provideUpdateSettings(AppModule module) {
        return b_2.e(module.getUpdateAppSettings());
    }
    @Override
    public UpdateSettings get() {
        return provideUpdateSettings(module);
    }
}
