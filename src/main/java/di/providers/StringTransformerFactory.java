/*
 * Dagger provider that makes a StringTransformer from ComprehensiveSettings through
 * AdModule.provideAdRepository. get() resolves the settings on each call and hands them to the
 * static proxy, which throws if the module returns null.
 */
package di.providers;

import app.ads4.ComprehensiveSettings;
import app.ads4.StringTransformer;

public final class StringTransformerFactory implements javax.inject.Provider {
  private final AdModule module;

  private final javax.inject.Provider<ComprehensiveSettings> settingsProvider;

  public StringTransformerFactory(AdModule module,
      javax.inject.Provider<ComprehensiveSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  public static StringTransformerFactory create(AdModule module,
      javax.inject.Provider<ComprehensiveSettings> settingsProvider) {
    return new StringTransformerFactory(module, settingsProvider);
  }

  /**
   * The proxy is named after the module method provideAdRepository, but the value it returns is a
   * StringTransformer.
   */
  public static StringTransformer proxyProvideAdRepository(AdModule instance,
      ComprehensiveSettings settingsDataSource) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdRepository(settingsDataSource));
  }

  @Override
  public StringTransformer get() {
    return proxyProvideAdRepository(module, settingsProvider.get());
  }
}
