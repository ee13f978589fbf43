package app.di3;

import app.data.track.TrackDataSource;
import token.TokenDataSource;

public final class LoaderFactory implements javax.inject.Provider<TrackDataSource> {
  private final DataModule component;
  private final javax.inject.Provider<TokenDataSource> authInfoDataSourceProvider;

  public LoaderFactory(DataModule component, javax.inject.Provider<TokenDataSource> authInfoDataSourceProvider) {
    this.component = component;
    this.authInfoDataSourceProvider = authInfoDataSourceProvider;
  }

  public static LoaderFactory create(DataModule component, javax.inject.Provider<TokenDataSource> authInfoDataSourceProvider) {
    return new LoaderFactory(component, authInfoDataSourceProvider);
  }

  /**
   * Needs a TokenDataSource. The resulting TrackDataSource feeds SyncFactory.
   */
  public static TrackDataSource provideLoader(DataModule component,
      TokenDataSource authInfoDataSource) {
    return dagger.internal.Preconditions.<TrackDataSource>checkNotNullFromProvides(component.createTrackDataSource(authInfoDataSource));
  }

  @Override
  public TrackDataSource get() {
    return provideLoader(component, authInfoDataSourceProvider.get());
  }
}
