package di.providers;

import app.ads11.BannerAd;
import app.ads4.ComprehensiveSettings;

import java.util.HashMap;

/**
 * Static-only helper on AdmanModule: the caller supplies the settings directly.
 */
public final class ProvideAdMetaMapFactory {
  public static HashMap<String, BannerAd> provideAdMetaMap(AdmanModule instance,
      ComprehensiveSettings settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdMetaMap(settings));
  }
}
