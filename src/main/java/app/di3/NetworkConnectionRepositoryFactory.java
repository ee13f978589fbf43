/*
 * Wraps AppModule.createConnectionMonitor as a Provider of NetworkConnectionRepository. The only
 * state is the module passed at construction, and get() delegates to the static
 * provideNetworkConnectionRepository.
 */
package app.di3;

import app.audio.io.NetworkConnectionRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * NetworkConnectionRepository comes from AppModule.createConnectionMonitor with no inputs, and
 * get() repeats the module call every time.
 */
public final class NetworkConnectionRepositoryFactory implements Provider<NetworkConnectionRepository> {
    private final AppModule module;
    public NetworkConnectionRepositoryFactory(AppModule module) {
        this.module = module;
    }
    public static NetworkConnectionRepositoryFactory create(AppModule module) {
        return new NetworkConnectionRepositoryFactory(module);
    }
    public static NetworkConnectionRepository provideNetworkConnectionRepository(AppModule module) {
        // A null from createConnectionMonitor becomes a NullPointerException here rather than
        // being returned.
        return Preconditions.checkNotNullFromProvides(module.createConnectionMonitor());
    }
    @Override
    public NetworkConnectionRepository get() {
        return provideNetworkConnectionRepository(module);
    }
}
