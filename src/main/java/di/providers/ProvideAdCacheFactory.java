package di.providers;

import app.remoteads.RemoteAds;

import java.util.HashMap;

/**
 * Has no dependencies. Each get() returns whatever map provideAdCache gives, so sharing is up to
 * the module.
 */
public final class ProvideAdCacheFactory implements xl.a_2 {
  private final AdmanModule module;

  public ProvideAdCacheFactory(AdmanModule module) {
    this.module = module;
  }

  public static ProvideAdCacheFactory create(AdmanModule module) {
    return new ProvideAdCacheFactory(module);
  }

  public static HashMap<String, RemoteAds> proxyProvideAdCache(AdmanModule instance) {
    return rk.b_2.e(instance.provideAdCache());
  }

  @Override
  public HashMap<String, RemoteAds> get() {
    return proxyProvideAdCache(module);
  }
}
