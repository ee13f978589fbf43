/*
 * Builds a MusicPresenter by passing a Context and a MusicSource to
 * ServicesModule.createMusicPresenter. get() resolves both from providers, then calls the static
 * provideMusicPresenter, which makes the module call and rejects a null result. The factory stores
 * only the module and the two providers, so each get() repeats the whole chain.
 */
package app.di3;

import android.content.Context;
import app.mymusic.MusicPresenter;
import app.playback2.MusicSource;

public final class MusicPresenterFactory implements javax.inject.Provider<MusicPresenter> {
  private final ServicesModule component;
  private final javax.inject.Provider<Context> contextProvider;
  /**
   * Supplies the MusicSource passed as the module's second argument. It is resolved after the
   * Context on every get().
   */
  private final javax.inject.Provider<MusicSource> musicSourceProvider;

  public MusicPresenterFactory(ServicesModule component, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<MusicSource> musicSourceProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.musicSourceProvider = musicSourceProvider;
  }

  public static MusicPresenterFactory create(ServicesModule component, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<MusicSource> musicSourceProvider) {
    return new MusicPresenterFactory(component, contextProvider, musicSourceProvider);
  }

  /**
   * Context comes first and MusicSource second, the order in which createMusicPresenter
   * receives them.
   */
  public static MusicPresenter provideMusicPresenter(ServicesModule component,
      Context context, MusicSource musicSource) {
    // A null MusicPresenter from the module raises NullPointerException here rather than being
    // injected.
    return dagger.internal.Preconditions.<MusicPresenter>checkNotNullFromProvides(component.createMusicPresenter(context, musicSource));
  }

  @Override
  public MusicPresenter get() {
    // Arguments are evaluated left to right, so the Context provider runs before the MusicSource
    // provider. If the Context lookup throws, the MusicSource is never resolved and the module is
    // not called.
    return provideMusicPresenter(component, contextProvider.get(), musicSourceProvider.get());
  }
}
