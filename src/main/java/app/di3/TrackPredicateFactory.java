/*
 * Supplies a TrackPredicate by passing a Repository to HelperModule.createForegroundHelper. The
 * Repository is resolved from its provider on every get().
 */
package app.di3;

import app.domain.repository.Repository;
import app.filter.TrackPredicate;

/**
 * Builds a TrackPredicate via createForegroundHelper from a Repository. TrackEligibilityFactory consumes
 * that predicate.
 */
public final class TrackPredicateFactory implements javax.inject.Provider<TrackPredicate> {
  private final HelperModule component;

  private final javax.inject.Provider<Repository> sourceProvider;

  public TrackPredicateFactory(HelperModule component, javax.inject.Provider<Repository> sourceProvider) {
    this.component = component;
    this.sourceProvider = sourceProvider;
  }

  public static TrackPredicateFactory create(HelperModule component,
      javax.inject.Provider<Repository> sourceProvider) {
    return new TrackPredicateFactory(component,sourceProvider);
  }

  /**
   * Takes a Repository that is already resolved; get() resolves sourceProvider and calls this
   * method. A null from createForegroundHelper throws a NullPointerException here.
   */
  public static TrackPredicate provideCache(HelperModule component, Repository source) {
    return dagger.internal.Preconditions.<TrackPredicate>checkNotNullFromProvides(component.createForegroundHelper(source));
  }

  @Override
  public TrackPredicate get() {
    return provideCache(component, sourceProvider.get());
  }
}
