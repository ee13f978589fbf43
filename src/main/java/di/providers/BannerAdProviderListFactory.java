/*
 * Static helper that builds the AdBanner AdProviderList from a String-keyed banner map and a
 * StringTransformer via AdModule.provideAdMeta, rejecting a null result.
 */
package di.providers;

import ads2.AdBanner;
import app.ads4.StringTransformer;
import app.ads5.AdProviderList;

import java.util.HashMap;

public final class BannerAdProviderListFactory {
  public static AdProviderList<AdBanner> provideBannerAdProviderList(AdModule instance,
      HashMap<String, AdBanner> adMetaMap, StringTransformer configParser) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdMeta(adMetaMap, configParser));
  }
}
