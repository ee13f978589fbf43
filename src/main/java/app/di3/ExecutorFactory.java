package app.di3;

import app.prefs.Switchable;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields a Switchable from AppModule.createConnectionQualitySettings with no inputs; each get()
 * calls the module again.
 */
public final class ExecutorFactory implements Provider<Switchable> {
    private final AppModule module;
    public ExecutorFactory(AppModule module) {
        this.module = module;
    }
    public static ExecutorFactory create(AppModule module) {
        return new ExecutorFactory(module);
    }
    public static Switchable provideSwitchable(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createConnectionQualitySettings());
    }
    @Override
    public Switchable get() {
        return provideSwitchable(module);
    }
}
