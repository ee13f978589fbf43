package app.di3;

import app.ads4.ComprehensiveSettings;
import app.ads4.InterstitialSettings;
import app.cache.ListCacheStore;
import app.config2.AppRemoteConfig;
import app.config2.RemoteConfigApplier;
import app.logging.Logger;
import app.performance.PerformanceSettings;
import app.prefs.Switchable;
import rk.b_2;
import xl.a_2;

/**
 * Builds the RemoteConfigApplier through the module's createPlaybackOrchestrator from seven
 * dependencies. Each one is fetched from its own provider on every get call.
 */
public final class RepositoryFactory3 implements a_2<RemoteConfigApplier> {
  private final AppModule module;

  private final a_2<AppRemoteConfig> contextProvider;

  private final a_2<ComprehensiveSettings> clockProvider;

  private final a_2<PerformanceSettings> preferencesProvider;

  private final a_2<ListCacheStore<String>> keysProvider;

  private final a_2<Switchable> cacheProvider;

  private final a_2<InterstitialSettings> callProvider;

  private final a_2<Logger> logProvider;

  public RepositoryFactory3(AppModule module,
      a_2<AppRemoteConfig> contextProvider,
      a_2<ComprehensiveSettings> clockProvider,
      a_2<PerformanceSettings> preferencesProvider,
      a_2<ListCacheStore<String>> keysProvider, a_2<Switchable> cacheProvider,
      a_2<InterstitialSettings> callProvider, a_2<Logger> logProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.clockProvider = clockProvider;
    this.preferencesProvider = preferencesProvider;
    this.keysProvider = keysProvider;
    this.cacheProvider = cacheProvider;
    this.callProvider = callProvider;
    this.logProvider = logProvider;
  }

  @Override
  public RemoteConfigApplier get() {
    // Arguments are evaluated left to right, so the providers run in field order from the remote
    // config to the logger. Nothing is reused between get calls.
    return provideRepository(module, contextProvider.get(), clockProvider.get(), preferencesProvider.get(), keysProvider.get(), cacheProvider.get(), callProvider.get(), logProvider.get());
  }

  public static RepositoryFactory3 create(AppModule module,
      a_2<AppRemoteConfig> contextProvider,
      a_2<ComprehensiveSettings> clockProvider,
      a_2<PerformanceSettings> preferencesProvider,
      a_2<ListCacheStore<String>> keysProvider, a_2<Switchable> cacheProvider,
      a_2<InterstitialSettings> callProvider, a_2<Logger> logProvider) {
    return new RepositoryFactory3(module, contextProvider, clockProvider, preferencesProvider, keysProvider, cacheProvider, callProvider, logProvider);
  }

  /**
   * Parameter order must match createPlaybackOrchestrator exactly: remote config, comprehensive
   * settings, performance settings, list cache store, switchable, interstitial settings, logger.
   */
  public static RemoteConfigApplier provideRepository(AppModule instance,
      AppRemoteConfig listenerOpener, ComprehensiveSettings uiManager,
      PerformanceSettings source, ListCacheStore<String> store, Switchable utf8DecoderOpener,
      InterstitialSettings securityOpenStreamListener, Logger loggray) {
    return b_2.e(instance.createPlaybackOrchestrator(listenerOpener, uiManager, source, store, utf8DecoderOpener, securityOpenStreamListener, loggray));
  }
}
