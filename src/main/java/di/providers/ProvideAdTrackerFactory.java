package di.providers;

import app.ads.AdController;

import app.feed3.ItemFeed;
import app.feed3.ShowCounter;

public final class ProvideAdTrackerFactory {
  public static ItemFeed.SeekableSession provideAdTracker(AdModule instance, AdController adData,
      ShowCounter adConfig) {
    return rk.b_2.e(instance.provideAdTracker(adData, adConfig));
  }
}
