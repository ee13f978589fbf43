/*
 * Dagger provider that turns an AdProviderList of InterstitialLoader into an AdProvider via
 * AdModule.provideAdPlayback. get() fetches the list from its provider on each call and routes it
 * through the static proxy, which throws if the module returns null.
 */
package di.providers;

import app.ads5.AdProviderList;
import app.ads9.AdProvider;
import adloader.InterstitialLoader;

public final class InterstitialAdProviderFactory implements javax.inject.Provider {
  private final AdModule module;

  /**
   * Source of the InterstitialLoader list; it is read once per get() and not cached here.
   */
  private final javax.inject.Provider<AdProviderList<InterstitialLoader>> adPlayerProvider;

  public InterstitialAdProviderFactory(AdModule module,
      javax.inject.Provider<AdProviderList<InterstitialLoader>> adPlayerProvider) {
    this.module = module;
    this.adPlayerProvider = adPlayerProvider;
  }

  public static InterstitialAdProviderFactory create(AdModule module,
      javax.inject.Provider<AdProviderList<InterstitialLoader>> adPlayerProvider) {
    return new InterstitialAdProviderFactory(module, adPlayerProvider);
  }

  public static AdProvider proxyProvideAdPlayback(AdModule instance,
      AdProviderList<InterstitialLoader> adBase) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdPlayback(adBase));
  }

  @Override
  public AdProvider get() {
    return proxyProvideAdPlayback(module, adPlayerProvider.get());
  }
}
