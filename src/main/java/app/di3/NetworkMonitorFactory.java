package app.di3;

import app.network.MusicApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * MusicApi comes from AppModule.createDefaultConfig with no inputs, so repeated get() calls repeat
 * the module call.
 */
public final class NetworkMonitorFactory implements Provider<MusicApi> {
    private final AppModule module;
    public NetworkMonitorFactory(AppModule module) {
        this.module = module;
    }
    public static NetworkMonitorFactory create(AppModule module) {
        return new NetworkMonitorFactory(module);
    }
    public static MusicApi provideMusicApi(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createDefaultConfig());
    }
    @Override
    public MusicApi get() {
        return provideMusicApi(module);
    }
}
