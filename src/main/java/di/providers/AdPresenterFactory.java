/*
 * Dagger provider that builds an AdPresenter through AdModule.provideAdManager. Each get() pulls
 * an AdProvider and a ComprehensiveSettings from the injected providers and passes them to the
 * static proxy, which throws if the module returns null.
 */
package di.providers;

import app.ads4.ComprehensiveSettings;
import app.ads9.AdPresenter;
import app.ads9.AdProvider;

public final class AdPresenterFactory implements javax.inject.Provider {
  private final AdModule module;

  private final javax.inject.Provider<AdProvider> adManagerProvider;

  private final javax.inject.Provider<ComprehensiveSettings> settingsProvider;

  public AdPresenterFactory(AdModule module, javax.inject.Provider<AdProvider> adManagerProvider,
      javax.inject.Provider<ComprehensiveSettings> settingsProvider) {
    this.module = module;
    this.adManagerProvider = adManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  public static AdPresenterFactory create(AdModule module,
      javax.inject.Provider<AdProvider> adManagerProvider, javax.inject.Provider<ComprehensiveSettings> settingsProvider) {
    return new AdPresenterFactory(module, adManagerProvider, settingsProvider);
  }

  public static AdPresenter proxyProvideAdManager(AdModule instance, AdProvider adApi,
      ComprehensiveSettings settingsDataSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdManager(adApi, settingsDataSource));
  }

  @Override
  public AdPresenter get() {
    // Both dependencies are fetched from their providers on every call, so whether instances are
    // shared depends on those providers, not on this factory.
    return proxyProvideAdManager(module, adManagerProvider.get(), settingsProvider.get());
  }
}
