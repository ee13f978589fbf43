/*
 * Supplies a ShareHelper that EventLoggerFactory.create builds from an AnalyticsLogger. The
 * provider-based get resolves the logger each time. The static provideShareHelper lets callers
 * that already hold a logger, such as the track menu injector, skip the provider.
 */
package app.di.provider;

import app.analytics.AnalyticsLogger;
import app.share.ShareHelper;

public final class ShareHelperFactory implements javax.inject.Provider<ShareHelper> {
  private final EventLoggerFactory factory;
  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  public ShareHelperFactory(EventLoggerFactory factory, javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.factory = factory;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  public static ShareHelperFactory create(EventLoggerFactory factory, javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    return new ShareHelperFactory(factory, analyticsLoggerProvider);
  }


  /**
   * A null from create becomes a NullPointerException rather than being returned.
   */
  public static ShareHelper provideShareHelper(EventLoggerFactory factory,
      AnalyticsLogger analyticsLogger) {
    // A new logger is created from the factory on every call; nothing is cached here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(factory.create(analyticsLogger));
  }

  @Override
  public ShareHelper get() {
    return provideShareHelper(factory, analyticsLoggerProvider.get());
  }
}
