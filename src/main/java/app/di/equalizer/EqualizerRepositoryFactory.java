/*
 * Provider for EqualizerRepository that asks its own provider for an analytics logger on every get
 * and passes that logger to the module.
 */
package app.di.equalizer;

import app.analytics.AnalyticsLogger;

import equalizerengine.EqualizerRepository;

public final class EqualizerRepositoryFactory implements javax.inject.Provider<EqualizerRepository> {
  private final EqualizerModule module;
  private final javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider;

  public EqualizerRepositoryFactory(EqualizerModule module, javax.inject.Provider<AnalyticsLogger> analyticsLoggerProvider) {
    this.module = module;
    this.analyticsLoggerProvider = analyticsLoggerProvider;
  }

  /**
   * The component takes this static path with a logger it has already built, and the module's
   * result is null-checked before it is returned.
   */
  public static EqualizerRepository create(EqualizerModule module, AnalyticsLogger analyticsLogger) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideRepository(analyticsLogger));
  }

  @Override
  public EqualizerRepository get() {
    return create(module, analyticsLoggerProvider.get());
  }
}
