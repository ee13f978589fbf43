package app.di.provider;

import app.analytics.AnalyticsLogger;
import app.share.ShareHelper;

public final class ServiceProvider implements javax.inject.Provider {

  public static ShareHelper provideShareHelper(EventLoggerFactory factory,
      AnalyticsLogger analyticsLogger) {
    // A new logger is created from the factory on every call; nothing is cached here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(factory.create(analyticsLogger));
  }
}
