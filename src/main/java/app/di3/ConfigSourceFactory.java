/*
 * Supplies the app.config2 ConfigSource by passing an ExpiringConfigCache to
 * AppModule.provideConfig. Each get() fetches the cache from its provider first and then calls the
 * module, so this class keeps neither a ConfigSource nor a cache.
 */
package app.di3;

import app.config2.ConfigSource;
import app.config2.ExpiringConfigCache;

/**
 * This ConfigSource is app.config2.ConfigSource, a different type from the app.domain.repository
 * one that UserGeoDataSourceFactory supplies.
 */
public final class ConfigSourceFactory implements javax.inject.Provider<ConfigSource> {
  private final AppModule component;

  /**
   * Called once per get(). Whether that yields a shared cache or a fresh one depends on the
   * provider passed in.
   */
  private final javax.inject.Provider<ExpiringConfigCache> expiringConfigCacheProvider;

  public ConfigSourceFactory(AppModule component,
      javax.inject.Provider<ExpiringConfigCache> expiringConfigCacheProvider) {
    this.component = component;
    this.expiringConfigCacheProvider = expiringConfigCacheProvider;
  }

  public static ConfigSourceFactory create(AppModule component,
      javax.inject.Provider<ExpiringConfigCache> expiringConfigCacheProvider) {
    return new ConfigSourceFactory(component,expiringConfigCacheProvider);
  }

  public static ConfigSource provideConfigSource(AppModule component,
      ExpiringConfigCache expiringConfigCache) {
    // A null result from provideConfig raises a NullPointerException here.
    return dagger.internal.Preconditions.<ConfigSource>checkNotNullFromProvides(component.provideConfig(expiringConfigCache));
  }

  @Override
  public ConfigSource get() {
    return provideConfigSource(component, expiringConfigCacheProvider.get());
  }
}
