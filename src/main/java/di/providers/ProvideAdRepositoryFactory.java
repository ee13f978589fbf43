package di.providers;

import app.ads4.ComprehensiveSettings;
import app.ads4.StringTransformer;

/**
 * Builds a StringTransformer from the settings; the settings are fetched again on each get().
 */
public final class ProvideAdRepositoryFactory implements xl.a_2 {
  private final AdModule module;

  private final xl.a_2<ComprehensiveSettings> settingsProvider;

  public ProvideAdRepositoryFactory(AdModule module,
      xl.a_2<ComprehensiveSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Only stores the providers; no settings are read until get().
   */
  public static ProvideAdRepositoryFactory create(AdModule module,
      xl.a_2<ComprehensiveSettings> settingsProvider) {
    return new ProvideAdRepositoryFactory(module, settingsProvider);
  }

  public static StringTransformer proxyProvideAdRepository(AdModule instance,
      ComprehensiveSettings settingsDataSource) {
    return rk.b_2.e(instance.provideAdRepository(settingsDataSource));
  }

  @Override
  public StringTransformer get() {
    return proxyProvideAdRepository(module, settingsProvider.get());
  }
}
