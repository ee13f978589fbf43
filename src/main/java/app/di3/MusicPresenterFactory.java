package app.di3;

import android.content.Context;
import app.mymusic.MusicPresenter;
import app.playback2.MusicSource;

public final class MusicPresenterFactory implements javax.inject.Provider<MusicPresenter> {
  private final ServicesModule component;
  private final javax.inject.Provider<Context> musicSource2StateProvider;
  private final javax.inject.Provider<MusicSource> musicServiceConnectionProvider;

  public MusicPresenterFactory(ServicesModule component, javax.inject.Provider<Context> musicSource2StateProvider, javax.inject.Provider<MusicSource> musicServiceConnectionProvider) {
    this.component = component;
    this.musicSource2StateProvider = musicSource2StateProvider;
    this.musicServiceConnectionProvider = musicServiceConnectionProvider;
  }

  public static MusicPresenterFactory create(ServicesModule component, javax.inject.Provider<Context> musicSource2StateProvider, javax.inject.Provider<MusicSource> musicServiceConnectionProvider) {
    return new MusicPresenterFactory(component, musicSource2StateProvider, musicServiceConnectionProvider);
  }

  /**
   * Context comes first and MusicSource second, the order in which createDownloadController
   * receives them.
   */
  public static MusicPresenter provideImageLoader(ServicesModule component,
      Context musicSource2State, MusicSource musicServiceConnection) {
    return dagger.internal.Preconditions.<MusicPresenter>checkNotNullFromProvides(component.createDownloadController(musicSource2State, musicServiceConnection));
  }

  @Override
  public MusicPresenter get() {
    return provideImageLoader(component, musicSource2StateProvider.get(), musicServiceConnectionProvider.get());
  }
}
