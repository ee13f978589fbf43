package app.di3;

import app.data.api.GeoApi;

/**
 * Supplies the GeoApi that UserGeoDataSourceFactory needs as its first argument. DataModule.createUserGeoApi
 * is called on every get().
 */
public final class GeoApiFactory implements javax.inject.Provider<GeoApi> {
  private final DataModule component;

  public GeoApiFactory(DataModule component) {
    this.component = component;
  }

  public static GeoApiFactory create(DataModule component) {
    return new GeoApiFactory(component);
  }

  public static GeoApi provideClient(DataModule component) {
    return dagger.internal.Preconditions.<GeoApi>checkNotNullFromProvides(component.createUserGeoApi());
  }

  @Override
  public GeoApi get() {
    return provideClient(component);
  }
}
