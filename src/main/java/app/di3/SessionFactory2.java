package app.di3;

import app.audio.io.NetworkConnectionRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * NetworkConnectionRepository comes from AppModule.createConnectionMonitor with no inputs, and
 * get() repeats the module call every time.
 */
public final class SessionFactory2 implements Provider<NetworkConnectionRepository> {
    private final AppModule module;
    public SessionFactory2(AppModule module) {
        this.module = module;
    }
    public static SessionFactory2 create(AppModule module) {
        return new SessionFactory2(module);
    }
    public static NetworkConnectionRepository provideNetworkConnectionRepository(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createConnectionMonitor());
    }
    @Override
    public NetworkConnectionRepository get() {
        return provideNetworkConnectionRepository(module);
    }
}
