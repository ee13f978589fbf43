package di.providers;

import app.adplayer.AdPlayer;
import app.ads4.ComprehensiveSettings;
import app.ads5.BillingDataSource;

import app.feed3.ItemFeed;

/**
 * Static-only helper: the caller resolves the player, tracker and settings beforehand.
 */
public final class ProvideAdLoaderFactory {
  public static BillingDataSource provideAdLoader(AdModule instance, AdPlayer adPlayer,
      ItemFeed.SeekableSession adTracker, ComprehensiveSettings analytics) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdLoader(adPlayer, adTracker, analytics));
  }
}
