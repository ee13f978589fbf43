package di.providers;

import app.ads11.BannerAd;
import app.ads4.StringTransformer;
import app.ads5.AdProviderList;

import java.util.HashMap;

/**
 * Static-only helper: the caller supplies the already built map and parser.
 */
public final class ProvideAdMetaFactory {
  public static AdProviderList<BannerAd> provideAdMeta(AdModule instance,
      HashMap<String, BannerAd> adMetaMap, StringTransformer configParser) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdMeta(adMetaMap, configParser));
  }
}
