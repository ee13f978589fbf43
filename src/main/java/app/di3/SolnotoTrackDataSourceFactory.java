/*
 * Creates SolnotoTrackDataSource objects through DataModule.createTrackDataSource, which takes a
 * TokenDataSource. get() fetches that token source from its provider on each call and routes
 * through the static provideSolnotoTrackDataSource, so both entry points share the same null
 * check.
 */
package app.di3;

import app.data.track.SolnotoTrackDataSource;
import token.TokenDataSource;

public final class SolnotoTrackDataSourceFactory implements javax.inject.Provider<SolnotoTrackDataSource> {
  private final DataModule component;
  /**
   * Despite the field name, this supplies a TokenDataSource, and it is queried once per get()
   * call.
   */
  private final javax.inject.Provider<TokenDataSource> authInfoDataSourceProvider;

  public SolnotoTrackDataSourceFactory(DataModule component, javax.inject.Provider<TokenDataSource> authInfoDataSourceProvider) {
    this.component = component;
    this.authInfoDataSourceProvider = authInfoDataSourceProvider;
  }

  public static SolnotoTrackDataSourceFactory create(DataModule component, javax.inject.Provider<TokenDataSource> authInfoDataSourceProvider) {
    return new SolnotoTrackDataSourceFactory(component, authInfoDataSourceProvider);
  }

  /**
   * Needs a TokenDataSource. The resulting SolnotoTrackDataSource feeds TrackRepositoryFactory.
   */
  public static SolnotoTrackDataSource provideSolnotoTrackDataSource(DataModule component,
      TokenDataSource authInfoDataSource) {
    // Throws NullPointerException when createTrackDataSource returns null.
    return dagger.internal.Preconditions.<SolnotoTrackDataSource>checkNotNullFromProvides(component.createTrackDataSource(authInfoDataSource));
  }

  @Override
  public SolnotoTrackDataSource get() {
    return provideSolnotoTrackDataSource(component, authInfoDataSourceProvider.get());
  }
}
