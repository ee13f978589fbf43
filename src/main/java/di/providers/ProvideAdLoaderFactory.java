/*
 * Static helper that builds a BillingDataSource from an AdBanner, an ItemFeed.SeekableSession and
 * a ComprehensiveSettings via AdModule.provideAdLoader, rejecting a null result.
 */
package di.providers;

import ads2.AdBanner;
import app.ads4.ComprehensiveSettings;
import app.ads5.BillingDataSource;

import app.feed3.ItemFeed;

public final class ProvideAdLoaderFactory {
  public static BillingDataSource provideAdLoader(AdModule instance, AdBanner adPlayer,
      ItemFeed.SeekableSession adTracker, ComprehensiveSettings analytics) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdLoader(adPlayer, adTracker, analytics));
  }
}
