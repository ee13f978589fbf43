/*
 * Dagger provider that builds an AdProvider through AdModule.provideAdManagerWithDeps from four
 * inputs: another AdProvider, a ComprehensiveSettings, a TimeRepository and an AdSchedule. get()
 * resolves all four providers on each call and hands them to the static proxy. The proxy throws if
 * the module returns null.
 */
package di.providers;

import app.ads4.ComprehensiveSettings;
import app.ads9.AdProvider;

import app.ads9.AdProvider;

import app.resources.AdSchedule;

import app.time.TimeRepository;

public final class FrequencyCappedAdProviderFactory implements javax.inject.Provider {
  private final AdModule module;

  private final javax.inject.Provider<AdProvider> playbackProvider;

  /**
   * Supplies the ComprehensiveSettings, which reaches the module as the analytics argument.
   */
  private final javax.inject.Provider<ComprehensiveSettings> settingsProvider;

  /**
   * Despite its name, this supplies the TimeRepository, which reaches the module as the logger
   * argument.
   */
  private final javax.inject.Provider<TimeRepository> loggerProvider;

  private final javax.inject.Provider<AdSchedule> configProvider;

  public FrequencyCappedAdProviderFactory(AdModule module,
      javax.inject.Provider<AdProvider> playbackProvider,
      javax.inject.Provider<ComprehensiveSettings> settingsProvider, javax.inject.Provider<TimeRepository> loggerProvider,
      javax.inject.Provider<AdSchedule> configProvider) {
    this.module = module;
    this.playbackProvider = playbackProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
    this.configProvider = configProvider;
  }

  public static FrequencyCappedAdProviderFactory create(AdModule module,
      javax.inject.Provider<AdProvider> playbackProvider,
      javax.inject.Provider<ComprehensiveSettings> settingsProvider, javax.inject.Provider<TimeRepository> loggerProvider,
      javax.inject.Provider<AdSchedule> configProvider) {
    return new FrequencyCappedAdProviderFactory(module, playbackProvider, settingsProvider, loggerProvider, configProvider);
  }

  public static AdProvider proxyProvideAdManagerWithDeps(AdModule instance,
      AdProvider playback, ComprehensiveSettings analytics, TimeRepository logger,
      AdSchedule config) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdManagerWithDeps(playback, analytics, logger, config));
  }

  @Override
  public AdProvider get() {
    // Java evaluates the arguments left to right, so the providers are resolved in the order
    // playback, settings, time repository, schedule, and they are resolved again on each call.
    return proxyProvideAdManagerWithDeps(module, playbackProvider.get(), settingsProvider.get(), loggerProvider.get(), configProvider.get());
  }
}
