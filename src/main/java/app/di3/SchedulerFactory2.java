package app.di3;

import app.remoteconfig.RemoteConfigStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Needs nothing beyond AppModule, and each get() calls createRemoteConfig again.
 */
public final class SchedulerFactory2 implements Provider<RemoteConfigStore> {
    private final AppModule module;
    public SchedulerFactory2(AppModule module) {
        this.module = module;
    }
    public static SchedulerFactory2 create(AppModule module) {
        return new SchedulerFactory2(module);
    }
    public static RemoteConfigStore provideRemoteConfig(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createRemoteConfig());
    }
    @Override
    public RemoteConfigStore get() {
        return provideRemoteConfig(module);
    }
}
