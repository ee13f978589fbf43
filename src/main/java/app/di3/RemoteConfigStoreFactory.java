/*
 * Supplies RemoteConfigStore to Dagger by delegating to AppModule.createRemoteConfig. get() and
 * the static provideRemoteConfig share one path.
 */
package app.di3;

import app.remoteconfig.RemoteConfigStore;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Needs nothing beyond AppModule, and each get() calls createRemoteConfig again.
 */
public final class RemoteConfigStoreFactory implements Provider<RemoteConfigStore> {
    private final AppModule module;
    public RemoteConfigStoreFactory(AppModule module) {
        this.module = module;
    }
    public static RemoteConfigStoreFactory create(AppModule module) {
        return new RemoteConfigStoreFactory(module);
    }
    public static RemoteConfigStore provideRemoteConfig(AppModule module) {
        // checkNotNullFromProvides throws NullPointerException if createRemoteConfig returns null,
        // so callers never receive a null store.
        return Preconditions.checkNotNullFromProvides(module.createRemoteConfig());
    }
    @Override
    public RemoteConfigStore get() {
        return provideRemoteConfig(module);
    }
}
