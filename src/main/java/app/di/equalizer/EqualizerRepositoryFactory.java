package app.di.equalizer;

import app.analytics.AnalyticsLogger;

import equalizerengine.EqualizerRepository;

public final class EqualizerRepositoryFactory implements javax.inject.Provider {
  /**
   * Delegates to the module, which creates a new repository on each call.
   */
  public static EqualizerRepository create(EqualizerModule module, AnalyticsLogger analyticsLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRepository(analyticsLogger));
  }
}
