package app.di3;

import app.network.MusicApi;
import rk.b_2;
import xl.a_2;

/**
 * MusicApi comes from AppModule.createDefaultConfig with no inputs, so repeated get() calls repeat
 * the module call.
 */
public final class NetworkMonitorFactory implements a_2<MusicApi> {
    private final AppModule module;
    public NetworkMonitorFactory(AppModule module) {
        this.module = module;
    }
    public static NetworkMonitorFactory create(AppModule module) {
        return new NetworkMonitorFactory(module);
    }
    public static MusicApi provideMusicApi(AppModule module) {
        return b_2.e(module.createDefaultConfig());
    }
    @Override
    public MusicApi get() {
        return provideMusicApi(module);
    }
}
