/*
 * Static helper that obtains an AdController from AdmanModule.provideAdData and throws if that
 * method returns null.
 */
package di.providers;

import app.ads3.NativeAdIdProvider;
import app.ads.AdController;

public final class AdControllerFactory {
  public static AdController provideAdController(AdmanModule instance, NativeAdIdProvider context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdData(context));
  }
}
