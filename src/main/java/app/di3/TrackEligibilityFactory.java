/*
 * Supplies TrackEligibility from HelperModule.createForegroundNotificationHelper, which needs a
 * TrackPredicate and a FeatureFlags. get() resolves both providers and passes the values through
 * the static provideDownload, which null-checks the module's result.
 */
package app.di3;

import app.filter.TrackEligibility;
import app.filter.TrackPredicate;
import app.notification3.FeatureFlags;

/**
 * Builds TrackEligibility via createForegroundNotificationHelper from the TrackPredicate that
 * TrackPredicateFactory makes and a FeatureFlags.
 */
public final class TrackEligibilityFactory implements javax.inject.Provider<TrackEligibility> {
  private final HelperModule component;

  /**
   * Despite its name, this yields the TrackPredicate, which becomes the first argument to the
   * module method.
   */
  private final javax.inject.Provider<TrackPredicate> cacheProvider;

  /**
   * Supplies the FeatureFlags used as the second argument, and it is resolved after cacheProvider
   * in get().
   */
  private final javax.inject.Provider<FeatureFlags> configProvider;

  public TrackEligibilityFactory(HelperModule component, javax.inject.Provider<TrackPredicate> cacheProvider,
      javax.inject.Provider<FeatureFlags> configProvider) {
    this.component = component;
    this.cacheProvider = cacheProvider;
    this.configProvider = configProvider;
  }

  public static TrackEligibilityFactory create(HelperModule component,
      javax.inject.Provider<TrackPredicate> cacheProvider, javax.inject.Provider<FeatureFlags> configProvider) {
    return new TrackEligibilityFactory(component,cacheProvider,configProvider);
  }

  public static TrackEligibility provideDownload(HelperModule component, TrackPredicate cache,
      FeatureFlags config) {
    // A null TrackEligibility from the module throws NullPointerException here.
    return dagger.internal.Preconditions.<TrackEligibility>checkNotNullFromProvides(component.createForegroundNotificationHelper(cache, config));
  }

  @Override
  public TrackEligibility get() {
    // The predicate provider runs before the flags provider, following Java's left-to-right
    // argument evaluation.
    return provideDownload(component, cacheProvider.get(), configProvider.get());
  }
}
