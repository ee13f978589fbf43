package app.di3;

import app.audio.io.NetworkConnectionRepository;
import rk.b_2;
import xl.a_2;

/**
 * NetworkConnectionRepository comes from AppModule.createConnectionMonitor with no inputs, and
 * get() repeats the module call every time.
 */
public final class SessionFactory2 implements a_2<NetworkConnectionRepository> {
    private final AppModule module;
    public SessionFactory2(AppModule module) {
        this.module = module;
    }
    public static SessionFactory2 create(AppModule module) {
        return new SessionFactory2(module);
    }
    public static NetworkConnectionRepository provideNetworkConnectionRepository(AppModule module) {
        return b_2.e(module.createConnectionMonitor());
    }
    @Override
    public NetworkConnectionRepository get() {
        return provideNetworkConnectionRepository(module);
    }
}
