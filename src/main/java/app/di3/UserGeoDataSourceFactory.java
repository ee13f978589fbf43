/*
 * Supplies a ConfigSource that DataModule.createUserGeoDataSource builds from a GeoApi and a
 * TokenDataSource. get() resolves both providers and routes through the static provideConfig,
 * which null-checks the module's result.
 */
package app.di3;

import app.data.api.GeoApi;
import app.domain.repository.ConfigSource;
import token.TokenDataSource;

public final class UserGeoDataSourceFactory implements javax.inject.Provider<ConfigSource> {
  private final DataModule component;
  /**
   * Despite its name, this provides the GeoApi, the first argument to the module method.
   */
  private final javax.inject.Provider<GeoApi> helpApiProvider;
  private final javax.inject.Provider<TokenDataSource> tokenDataSourceProvider;

  public UserGeoDataSourceFactory(DataModule component, javax.inject.Provider<GeoApi> helpApiProvider, javax.inject.Provider<TokenDataSource> tokenDataSourceProvider) {
    this.component = component;
    this.helpApiProvider = helpApiProvider;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
  }

  public static UserGeoDataSourceFactory create(DataModule component, javax.inject.Provider<GeoApi> helpApiProvider, javax.inject.Provider<TokenDataSource> tokenDataSourceProvider) {
    return new UserGeoDataSourceFactory(component, helpApiProvider, tokenDataSourceProvider);
  }

  public static ConfigSource provideConfig(DataModule component, GeoApi helpApi,
      TokenDataSource tokenDataSource) {
    return dagger.internal.Preconditions.<ConfigSource>checkNotNullFromProvides(component.createUserGeoDataSource(helpApi, tokenDataSource));
  }

  @Override
  public ConfigSource get() {
    // The GeoApi provider is queried before the token provider, matching the module's parameter
    // order.
    return provideConfig(component, helpApiProvider.get(), tokenDataSourceProvider.get());
  }
}
