/*
 * Static-only helper that builds the native-ad session through AdModule.provideAdTracker from an
 * AdController and a ShowCounter the caller supplies; a null result throws.
 */
package di.providers;

import app.ads.AdController;

import app.feed3.ItemFeed;
import app.feed3.ShowCounter;

public final class SeekableSessionFactory {
  public static ItemFeed.SeekableSession provideSeekableSession(AdModule instance, AdController adData,
      ShowCounter adConfig) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdTracker(adData, adConfig));
  }
}
