/*
 * Static helper that obtains an AdBanner from AdModule.provideAdPlayer and throws if that provides
 * method returns null.
 */
package di.providers;

import ads2.AdBanner;
import ads2.AdBanner;
import app.ads5.AdProviderList;

public final class AdBannerFactory {
  public static AdBanner provideAdBanner(AdModule instance,
      AdProviderList<AdBanner> adMetaRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdPlayer(adMetaRepository));
  }
}
