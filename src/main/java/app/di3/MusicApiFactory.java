package app.di3;

import app.network.MusicApi;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * MusicApi comes from AppModule.createMusicApi with no inputs, so repeated get() calls repeat
 * the module call.
 */
public final class MusicApiFactory implements Provider<MusicApi> {
    private final AppModule module;
    public MusicApiFactory(AppModule module) {
        this.module = module;
    }
    public static MusicApiFactory create(AppModule module) {
        return new MusicApiFactory(module);
    }
    public static MusicApi provideMusicApi(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createMusicApi());
    }
    @Override
    public MusicApi get() {
        return provideMusicApi(module);
    }
}
