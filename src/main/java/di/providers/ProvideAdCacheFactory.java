/*
 * Dagger provider for the String-keyed InterstitialLoader map returned by
 * AdmanModule.provideAdCache; it needs no other dependencies.
 */
package di.providers;

import adloader.InterstitialLoader;

import java.util.HashMap;

public final class ProvideAdCacheFactory implements javax.inject.Provider {
  private final AdmanModule module;

  public ProvideAdCacheFactory(AdmanModule module) {
    this.module = module;
  }

  public static ProvideAdCacheFactory create(AdmanModule module) {
    return new ProvideAdCacheFactory(module);
  }

  public static HashMap<String, InterstitialLoader> proxyProvideAdCache(AdmanModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdCache());
  }

  @Override
  public HashMap<String, InterstitialLoader> get() {
    return proxyProvideAdCache(module);
  }
}
