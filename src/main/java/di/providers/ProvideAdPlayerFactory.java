package di.providers;

import app.adplayer.AdPlayer;
import app.ads11.BannerAd;
import app.ads5.AdProviderList;

/**
 * Has no get(); the caller must resolve the repository itself.
 */
public final class ProvideAdPlayerFactory {
  public static AdPlayer provideAdPlayer(AdModule instance,
      AdProviderList<BannerAd> adMetaRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdPlayer(adMetaRepository));
  }
}
