/*
 * Dagger provider that builds the InterstitialLoader AdProviderList through
 * AdModule.provideRemoteAds from a String-keyed loader map and a StringTransformer. get() resolves
 * both providers on every call and passes them through the static proxy, which throws if the
 * module returns null.
 */
package di.providers;

import app.ads4.StringTransformer;
import app.ads5.AdProviderList;
import adloader.InterstitialLoader;

import java.util.HashMap;

public final class ProvideRemoteAdsFactory implements javax.inject.Provider {
  private final AdModule module;

  /**
   * Yields the String-keyed InterstitialLoader map, which reaches the module as adCache.
   */
  private final javax.inject.Provider<HashMap<String, InterstitialLoader>> remoteAdsProvider;

  /**
   * Despite its name, this supplies the StringTransformer, which is passed on as configParser.
   */
  private final javax.inject.Provider<StringTransformer> settingsProvider;

  public ProvideRemoteAdsFactory(AdModule module,
      javax.inject.Provider<HashMap<String, InterstitialLoader>> remoteAdsProvider,
      javax.inject.Provider<StringTransformer> settingsProvider) {
    this.module = module;
    this.remoteAdsProvider = remoteAdsProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideRemoteAdsFactory create(AdModule module,
      javax.inject.Provider<HashMap<String, InterstitialLoader>> remoteAdsProvider,
      javax.inject.Provider<StringTransformer> settingsProvider) {
    return new ProvideRemoteAdsFactory(module, remoteAdsProvider, settingsProvider);
  }

  public static AdProviderList<InterstitialLoader> proxyProvideRemoteAds(AdModule instance,
      HashMap<String, InterstitialLoader> adCache, StringTransformer configParser) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideRemoteAds(adCache, configParser));
  }

  @Override
  public AdProviderList<InterstitialLoader> get() {
    // Arguments are evaluated left to right, so the map is resolved before the transformer.
    return proxyProvideRemoteAds(module, remoteAdsProvider.get(), settingsProvider.get());
  }
}
