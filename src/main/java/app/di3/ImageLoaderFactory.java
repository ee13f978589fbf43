package app.di3;

import android.content.Context;
import app.mymusic.MusicPresenter;
import app.playback2.MusicSource;

public final class ImageLoaderFactory implements javax.inject.Provider<MusicPresenter> {
  /**
   * Context comes first and MusicSource second, the order in which createDownloadController
   * receives them.
   */
  public static MusicPresenter provideImageLoader(ServicesModule component,
      Context musicSource2State, MusicSource musicServiceConnection) {
    return dagger.internal.Preconditions.<MusicPresenter>checkNotNullFromProvides(component.createDownloadController(musicSource2State, musicServiceConnection));
  }
}
