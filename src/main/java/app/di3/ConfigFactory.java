package app.di3;

import app.data.api.GeoApi;
import app.domain.repository.ConfigSource;
import token.TokenDataSource;

public final class ConfigFactory implements javax.inject.Provider<ConfigSource> {
  public static ConfigSource provideConfig(DataModule component, GeoApi helpApi,
      TokenDataSource tokenDataSource) {
    return dagger.internal.Preconditions.<ConfigSource>checkNotNullFromProvides(component.createUserGeoDataSource(helpApi, tokenDataSource));
  }
}
