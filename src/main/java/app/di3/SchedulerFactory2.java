package app.di3;

import config.RemoteConfig;
import rk.b_2;
import xl.a_2;

/**
 * Needs nothing beyond AppModule, and each get() calls createRemoteConfig again.
 */
public final class SchedulerFactory2 implements a_2<RemoteConfig> {
    private final AppModule module;
    public SchedulerFactory2(AppModule module) {
        this.module = module;
    }
    public static SchedulerFactory2 create(AppModule module) {
        return new SchedulerFactory2(module);
    }
    public static RemoteConfig provideRemoteConfig(AppModule module) {
        return b_2.e(module.createRemoteConfig());
    }
    @Override
    public RemoteConfig get() {
        return provideRemoteConfig(module);
    }
}
