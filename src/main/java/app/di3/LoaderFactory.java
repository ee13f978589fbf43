package app.di3;

import app.data.track.TrackDataSource;
import token.TokenDataSource;

public final class LoaderFactory implements xl.a_2<TrackDataSource> {
  /**
   * Needs a TokenDataSource. The resulting TrackDataSource feeds SyncFactory.
   */
  public static TrackDataSource provideLoader(DataModule component,
      TokenDataSource authInfoDataSource) {
    return rk.b_2.<TrackDataSource>e(component.createTrackDataSource(authInfoDataSource));
  }
}
