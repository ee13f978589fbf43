package app.di3;

import app.filter.TrackEligibility;
import app.filter.TrackPredicate;
import app.notification3.FeatureFlags;

/**
 * Builds TrackEligibility via createForegroundNotificationHelper from the TrackPredicate that
 * CacheFactory makes and a FeatureFlags.
 */
public final class DownloadFactory implements xl.a_2<TrackEligibility> {
  private final HelperModule component;

  private final xl.a_2<TrackPredicate> cacheProvider;

  private final xl.a_2<FeatureFlags> configProvider;

  public DownloadFactory(HelperModule component, xl.a_2<TrackPredicate> cacheProvider,
      xl.a_2<FeatureFlags> configProvider) {
    this.component = component;
    this.cacheProvider = cacheProvider;
    this.configProvider = configProvider;
  }

  public static DownloadFactory create(HelperModule component,
      xl.a_2<TrackPredicate> cacheProvider, xl.a_2<FeatureFlags> configProvider) {
    return new DownloadFactory(component,cacheProvider,configProvider);
  }

  public static TrackEligibility provideDownload(HelperModule component, TrackPredicate cache,
      FeatureFlags config) {
    return rk.b_2.<TrackEligibility>e(component.createForegroundNotificationHelper(cache, config));
  }

  @Override
  public TrackEligibility get() {
    // The predicate provider runs before the flags provider, following Java's left-to-right
    // argument evaluation.
    return provideDownload(component, cacheProvider.get(), configProvider.get());
  }
}
