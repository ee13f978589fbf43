package app.di3;

import app.domain.repository.Repository;
import app.filter.TrackPredicate;

/**
 * Builds a TrackPredicate via createForegroundHelper from a Repository. DownloadFactory consumes
 * that predicate.
 */
public final class CacheFactory implements xl.a_2<TrackPredicate> {
  private final HelperModule component;

  private final xl.a_2<Repository> sourceProvider;

  public CacheFactory(HelperModule component, xl.a_2<Repository> sourceProvider) {
    this.component = component;
    this.sourceProvider = sourceProvider;
  }

  public static CacheFactory create(HelperModule component,
      xl.a_2<Repository> sourceProvider) {
    return new CacheFactory(component,sourceProvider);
  }

  public static TrackPredicate provideCache(HelperModule component, Repository source) {
    return rk.b_2.<TrackPredicate>e(component.createForegroundHelper(source));
  }

  @Override
  public TrackPredicate get() {
    // The Repository is resolved on each call and not kept.
    return provideCache(component, sourceProvider.get());
  }
}
