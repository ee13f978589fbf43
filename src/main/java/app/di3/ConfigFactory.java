package app.di3;

import app.data.api.GeoApi;
import app.domain.repository.ConfigSource;
import token.TokenDataSource;

public final class ConfigFactory implements xl.a_2<ConfigSource> {
  public static ConfigSource provideConfig(DataModule component, GeoApi helpApi,
      TokenDataSource tokenDataSource) {
    return rk.b_2.<ConfigSource>e(component.createUserGeoDataSource(helpApi, tokenDataSource));
  }
}
