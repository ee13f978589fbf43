package app.di3;

import app.data.track.TrackDataSource;
import token.TokenDataSource;

public final class LoaderFactory implements javax.inject.Provider<TrackDataSource> {
  /**
   * Needs a TokenDataSource. The resulting TrackDataSource feeds SyncFactory.
   */
  public static TrackDataSource provideLoader(DataModule component,
      TokenDataSource authInfoDataSource) {
    return dagger.internal.Preconditions.<TrackDataSource>checkNotNullFromProvides(component.createTrackDataSource(authInfoDataSource));
  }
}
