package app.di3;

import app.prefs.Switchable;
import rk.b_2;
import xl.a_2;

/**
 * Yields a Switchable from AppModule.createConnectionQualitySettings with no inputs; each get()
 * calls the module again.
 */
public final class ExecutorFactory implements a_2<Switchable> {
    private final AppModule module;
    public ExecutorFactory(AppModule module) {
        this.module = module;
    }
    public static ExecutorFactory create(AppModule module) {
        return new ExecutorFactory(module);
    }
    public static Switchable provideSwitchable(AppModule module) {
        return b_2.e(module.createConnectionQualitySettings());
    }
    @Override
    public Switchable get() {
        return provideSwitchable(module);
    }
}
