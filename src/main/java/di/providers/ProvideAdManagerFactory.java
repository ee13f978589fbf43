package di.providers;

import app.ads4.ComprehensiveSettings;
import app.ads9.AdPresenter;
import app.ads9.AdProvider;

/**
 * Builds an AdPresenter from the module. Both dependencies are resolved anew on each get() call.
 */
public final class ProvideAdManagerFactory implements xl.a_2 {
  private final AdModule module;

  private final xl.a_2<AdProvider> adManagerProvider;

  private final xl.a_2<ComprehensiveSettings> settingsProvider;

  public ProvideAdManagerFactory(AdModule module, xl.a_2<AdProvider> adManagerProvider,
      xl.a_2<ComprehensiveSettings> settingsProvider) {
    this.module = module;
    this.adManagerProvider = adManagerProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public static ProvideAdManagerFactory create(AdModule module,
      xl.a_2<AdProvider> adManagerProvider, xl.a_2<ComprehensiveSettings> settingsProvider) {
    return new ProvideAdManagerFactory(module, adManagerProvider, settingsProvider);
  }

  public static AdPresenter proxyProvideAdManager(AdModule instance, AdProvider adApi,
      ComprehensiveSettings settingsDataSource) {
    return rk.b_2.e(instance.provideAdManager(adApi, settingsDataSource));
  }

  /**
   * Asks both providers again on each call, so sharing of instances is decided by those providers,
   * not here.
   */
  @Override
  public AdPresenter get() {
    return proxyProvideAdManager(module, adManagerProvider.get(), settingsProvider.get());
  }
}
