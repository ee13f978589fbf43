/*
 * Dagger factory for MusicApi: each get() call goes through the static provideMusicApi to
 * MediaProviderModule.provideApi, with no provider inputs.
 */
package app.di2;

import app.network.MusicApi;

import javax.inject.Provider;

public final class MediaProviderMusicApiFactory implements Provider<MusicApi> {
  private final MediaProviderModule mediaProviderModule;

  public MediaProviderMusicApiFactory(MediaProviderModule module) {
    this.mediaProviderModule = module;
  }

  public MusicApi get() {
    return provideMusicApi(mediaProviderModule);
  }

  public static MediaProviderMusicApiFactory create(MediaProviderModule module) {
    return new MediaProviderMusicApiFactory(module);
  }

  public static MusicApi provideMusicApi(MediaProviderModule instance) {
    // checkNotNullFromProvides turns a null from provideApi into an exception, so get() never
    // returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideApi());
  }
}
