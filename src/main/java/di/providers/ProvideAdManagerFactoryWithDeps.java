package di.providers;

import app.ads4.ComprehensiveSettings;
import app.ads9.AdProvider;

import app.playback.PlaybackController;

import app.resources.AdConfig;

import app.time.TimeRepository;

/**
 * Builds an AdProvider from four dependencies, all taken from providers at each get() call.
 */
public final class ProvideAdManagerFactoryWithDeps implements xl.a_2 {
  private final AdModule module;

  private final xl.a_2<PlaybackController> playbackProvider;

  private final xl.a_2<ComprehensiveSettings> settingsProvider;

  private final xl.a_2<TimeRepository> loggerProvider;

  private final xl.a_2<AdConfig> configProvider;

  public ProvideAdManagerFactoryWithDeps(AdModule module,
      xl.a_2<PlaybackController> playbackProvider,
      xl.a_2<ComprehensiveSettings> settingsProvider, xl.a_2<TimeRepository> loggerProvider,
      xl.a_2<AdConfig> configProvider) {
    this.module = module;
    this.playbackProvider = playbackProvider;
    this.settingsProvider = settingsProvider;
    this.loggerProvider = loggerProvider;
    this.configProvider = configProvider;
  }

  public static ProvideAdManagerFactoryWithDeps create(AdModule module,
      xl.a_2<PlaybackController> playbackProvider,
      xl.a_2<ComprehensiveSettings> settingsProvider, xl.a_2<TimeRepository> loggerProvider,
      xl.a_2<AdConfig> configProvider) {
    return new ProvideAdManagerFactoryWithDeps(module, playbackProvider, settingsProvider, loggerProvider, configProvider);
  }

  /**
   * Arguments are passed in this order: playback, analytics, logger, config. get() must supply
   * them the same way.
   */
  public static AdProvider proxyProvideAdManagerWithDeps(AdModule instance,
      PlaybackController playback, ComprehensiveSettings analytics, TimeRepository logger,
      AdConfig config) {
    return rk.b_2.e(instance.provideAdManagerWithDeps(playback, analytics, logger, config));
  }

  /**
   * The field named loggerProvider supplies the TimeRepository argument, and settingsProvider
   * supplies the analytics argument.
   */
  @Override
  public AdProvider get() {
    return proxyProvideAdManagerWithDeps(module, playbackProvider.get(), settingsProvider.get(), loggerProvider.get(), configProvider.get());
  }
}
