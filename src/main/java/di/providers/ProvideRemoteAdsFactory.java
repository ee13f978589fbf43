package di.providers;

import app.ads4.StringTransformer;
import app.ads5.AdProviderList;
import app.remoteads.RemoteAds;

import java.util.HashMap;

/**
 * Builds the remote ads list from the module. The map and the StringTransformer are fetched on
 * every get().
 */
public final class ProvideRemoteAdsFactory implements xl.a_2 {
  private final AdModule module;

  private final xl.a_2<HashMap<String, RemoteAds>> remoteAdsProvider;

  private final xl.a_2<StringTransformer> settingsProvider;

  public ProvideRemoteAdsFactory(AdModule module,
      xl.a_2<HashMap<String, RemoteAds>> remoteAdsProvider,
      xl.a_2<StringTransformer> settingsProvider) {
    this.module = module;
    this.remoteAdsProvider = remoteAdsProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public static ProvideRemoteAdsFactory create(AdModule module,
      xl.a_2<HashMap<String, RemoteAds>> remoteAdsProvider,
      xl.a_2<StringTransformer> settingsProvider) {
    return new ProvideRemoteAdsFactory(module, remoteAdsProvider, settingsProvider);
  }

  public static AdProviderList<RemoteAds> proxyProvideRemoteAds(AdModule instance,
      HashMap<String, RemoteAds> adCache, StringTransformer configParser) {
    return rk.b_2.e(instance.provideRemoteAds(adCache, configParser));
  }

  /**
   * The field named settingsProvider supplies the StringTransformer argument. Each call builds
   * through the module again.
   */
  @Override
  public AdProviderList<RemoteAds> get() {
    return proxyProvideRemoteAds(module, remoteAdsProvider.get(), settingsProvider.get());
  }
}
