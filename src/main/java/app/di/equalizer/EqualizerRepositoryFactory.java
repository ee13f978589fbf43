package app.di.equalizer;

import app.analytics.AnalyticsLogger;

import equalizerengine.EqualizerRepository;

public final class EqualizerRepositoryFactory implements xl.a_2 {
  /**
   * Delegates to the module, which creates a new repository on each call.
   */
  public static EqualizerRepository create(EqualizerModule module, AnalyticsLogger analyticsLogger) {
    return rk.b_2.e(module.provideRepository(analyticsLogger));
  }
}
