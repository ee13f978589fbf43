package app.di3;

import app.ads4.ComprehensiveSettings;
import app.ads4.InterstitialSettings;
import app.cache.ListCacheStore;
import app.config2.ApiRemoteConfig;
import app.config2.RemoteConfigApplier;
import app.update.UpdateAppSettings;
import app.performance.PerformanceSettings;
import app.prefs.Switchable;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the RemoteConfigApplier through the module's createPlaybackOrchestrator from seven
 * dependencies. Each one is fetched from its own provider on every get call.
 */
public final class RemoteConfigApplierFactory implements Provider<RemoteConfigApplier> {
  private final AppModule module;

  private final Provider<ApiRemoteConfig> contextProvider;

  private final Provider<ComprehensiveSettings> clockProvider;

  private final Provider<PerformanceSettings> preferencesProvider;

  private final Provider<ListCacheStore<String>> keysProvider;

  private final Provider<Switchable> cacheProvider;

  private final Provider<InterstitialSettings> callProvider;

  private final Provider<UpdateAppSettings> logProvider;

  public RemoteConfigApplierFactory(AppModule module,
      Provider<ApiRemoteConfig> contextProvider,
      Provider<ComprehensiveSettings> clockProvider,
      Provider<PerformanceSettings> preferencesProvider,
      Provider<ListCacheStore<String>> keysProvider, Provider<Switchable> cacheProvider,
      Provider<InterstitialSettings> callProvider, Provider<UpdateAppSettings> logProvider) {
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

  public static RemoteConfigApplierFactory create(AppModule module,
      Provider<ApiRemoteConfig> contextProvider,
      Provider<ComprehensiveSettings> clockProvider,
      Provider<PerformanceSettings> preferencesProvider,
      Provider<ListCacheStore<String>> keysProvider, Provider<Switchable> cacheProvider,
      Provider<InterstitialSettings> callProvider, Provider<UpdateAppSettings> logProvider) {
    return new RemoteConfigApplierFactory(module, contextProvider, clockProvider, preferencesProvider, keysProvider, cacheProvider, callProvider, logProvider);
  }

  /**
   * Parameter order must match createPlaybackOrchestrator exactly: remote config, comprehensive
   * settings, performance settings, list cache store, switchable, interstitial settings, logger.
   */
  public static RemoteConfigApplier provideRepository(AppModule instance,
      ApiRemoteConfig listenerOpener, ComprehensiveSettings uiManager,
      PerformanceSettings source, ListCacheStore<String> store, Switchable utf8DecoderOpener,
      InterstitialSettings securityOpenStreamListener, UpdateAppSettings loggray) {
    return Preconditions.checkNotNullFromProvides(instance.createPlaybackOrchestrator(listenerOpener, uiManager, source, store, utf8DecoderOpener, securityOpenStreamListener, loggray));
  }
}
