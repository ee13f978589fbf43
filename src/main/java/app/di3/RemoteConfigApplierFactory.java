/*
 * Assembles a RemoteConfigApplier for injection from remote config, ad, performance, cache, switch
 * and update settings. The constructor stores an AppModule and seven providers. get() resolves all
 * seven and passes them to the static provideRemoteConfigApplier, which calls
 * AppModule.createRemoteConfigApplier and null-checks the result. Types such as
 * PerformanceSettings and ListCacheStore<String> are also produced by PerformanceSettingsFactory
 * and PrefRepositoryFactory, so one get() here can set off several module calls further down.
 */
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
 * Builds the RemoteConfigApplier through the module's createRemoteConfigApplier from seven
 * dependencies. Each one is fetched from its own provider on every get call.
 */
public final class RemoteConfigApplierFactory implements Provider<RemoteConfigApplier> {
  /**
   * Held for the life of the factory and reused by every get(), as the receiver of
   * createRemoteConfigApplier.
   */
  private final AppModule module;

  private final Provider<ApiRemoteConfig> apiRemoteConfigProvider;

  private final Provider<ComprehensiveSettings> comprehensiveSettingsProvider;

  private final Provider<PerformanceSettings> performanceSettingsProvider;

  /**
   * Same generic type that PrefRepositoryFactory provides; the String type argument has to match
   * for that wiring to compile.
   */
  private final Provider<ListCacheStore<String>> listCacheStoreProvider;

  private final Provider<Switchable> switchableProvider;

  private final Provider<InterstitialSettings> interstitialSettingsProvider;

  private final Provider<UpdateAppSettings> updateAppSettingsProvider;

  /**
   * The constructor and create take the providers in the same order as
   * provideRemoteConfigApplier's value parameters. Adding an input means changing all three
   * signatures and the get() call together.
   */
  public RemoteConfigApplierFactory(AppModule module,
      Provider<ApiRemoteConfig> apiRemoteConfigProvider,
      Provider<ComprehensiveSettings> comprehensiveSettingsProvider,
      Provider<PerformanceSettings> performanceSettingsProvider,
      Provider<ListCacheStore<String>> listCacheStoreProvider, Provider<Switchable> switchableProvider,
      Provider<InterstitialSettings> interstitialSettingsProvider, Provider<UpdateAppSettings> updateAppSettingsProvider) {
    this.module = module;
    this.apiRemoteConfigProvider = apiRemoteConfigProvider;
    this.comprehensiveSettingsProvider = comprehensiveSettingsProvider;
    this.performanceSettingsProvider = performanceSettingsProvider;
    this.listCacheStoreProvider = listCacheStoreProvider;
    this.switchableProvider = switchableProvider;
    this.interstitialSettingsProvider = interstitialSettingsProvider;
    this.updateAppSettingsProvider = updateAppSettingsProvider;
  }

  @Override
  public RemoteConfigApplier get() {
    // Arguments are evaluated left to right, so the providers run in field order from the remote
    // config to the logger. Nothing is reused between get calls.
    return provideRemoteConfigApplier(module, apiRemoteConfigProvider.get(), comprehensiveSettingsProvider.get(), performanceSettingsProvider.get(), listCacheStoreProvider.get(), switchableProvider.get(), interstitialSettingsProvider.get(), updateAppSettingsProvider.get());
  }

  public static RemoteConfigApplierFactory create(AppModule module,
      Provider<ApiRemoteConfig> apiRemoteConfigProvider,
      Provider<ComprehensiveSettings> comprehensiveSettingsProvider,
      Provider<PerformanceSettings> performanceSettingsProvider,
      Provider<ListCacheStore<String>> listCacheStoreProvider, Provider<Switchable> switchableProvider,
      Provider<InterstitialSettings> interstitialSettingsProvider, Provider<UpdateAppSettings> updateAppSettingsProvider) {
    // Equivalent to the constructor; each create call yields a new factory instance.
    return new RemoteConfigApplierFactory(module, apiRemoteConfigProvider, comprehensiveSettingsProvider, performanceSettingsProvider, listCacheStoreProvider, switchableProvider, interstitialSettingsProvider, updateAppSettingsProvider);
  }

  /**
   * Parameter order must match createRemoteConfigApplier exactly: remote config, comprehensive
   * settings, performance settings, list cache store, switchable, interstitial settings, logger.
   */
  public static RemoteConfigApplier provideRemoteConfigApplier(AppModule instance,
      ApiRemoteConfig apiRemoteConfig, ComprehensiveSettings comprehensiveSettings,
      PerformanceSettings performanceSettings, ListCacheStore<String> listCacheStore, Switchable switchable,
      InterstitialSettings interstitialSettings, UpdateAppSettings updateAppSettings) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null. All
    // arguments are evaluated before this call, so if any provider throws during get(),
    // createRemoteConfigApplier is never reached.
    return Preconditions.checkNotNullFromProvides(instance.createRemoteConfigApplier(apiRemoteConfig, comprehensiveSettings, performanceSettings, listCacheStore, switchable, interstitialSettings, updateAppSettings));
  }
}
