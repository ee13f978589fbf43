/*
 * Exposes AppModule.createConnectionQualitySettings as a javax.inject Provider of Switchable.
 * get() and the static provideSwitchable take the same path, so a caller without a factory
 * instance gets the same null check.
 */
package app.di3;

import app.prefs.Switchable;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields a Switchable from AppModule.createConnectionQualitySettings with no inputs; each get()
 * calls the module again.
 */
public final class ConnectionQualitySettingsFactory implements Provider<Switchable> {
    private final AppModule module;
    public ConnectionQualitySettingsFactory(AppModule module) {
        this.module = module;
    }
    public static ConnectionQualitySettingsFactory create(AppModule module) {
        return new ConnectionQualitySettingsFactory(module);
    }
    public static Switchable provideSwitchable(AppModule module) {
        // checkNotNullFromProvides throws NullPointerException when the module returns null, so a
        // null Switchable never reaches an injection point.
        return Preconditions.checkNotNullFromProvides(module.createConnectionQualitySettings());
    }
    @Override
    public Switchable get() {
        return provideSwitchable(module);
    }
}
