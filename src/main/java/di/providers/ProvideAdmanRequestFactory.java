/*
 * Dagger provider for an AdmanRequest.Builder made by AdmanModule.provideAdmanRequest from
 * ComprehensiveSettings. get() reads the settings provider each time and passes the value through
 * the static proxy, which throws if the module returns null.
 */
package di.providers;

import app.ads4.ComprehensiveSettings;

import com.instreamatic.adman.AdmanRequest;

public final class ProvideAdmanRequestFactory implements javax.inject.Provider {
  private final AdmanModule module;

  private final javax.inject.Provider<ComprehensiveSettings> settingsProvider;

  public ProvideAdmanRequestFactory(AdmanModule module,
      javax.inject.Provider<ComprehensiveSettings> settingsProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideAdmanRequestFactory create(AdmanModule module,
      javax.inject.Provider<ComprehensiveSettings> settingsProvider) {
    return new ProvideAdmanRequestFactory(module, settingsProvider);
  }

  /**
   * Can be called without a factory instance; both this and get() end in the same null check, so a
   * null Builder from the module surfaces as an exception either way.
   */
  public static AdmanRequest.Builder proxyProvideAdmanRequest(AdmanModule instance,
      ComprehensiveSettings settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdmanRequest(settings));
  }

  @Override
  public AdmanRequest.Builder get() {
    return proxyProvideAdmanRequest(module, settingsProvider.get());
  }
}
