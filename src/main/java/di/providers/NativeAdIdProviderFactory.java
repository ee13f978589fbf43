/*
 * Static helper that builds a NativeAdIdProvider from Android Resources through
 * AdmanModule.provideResourceStore, throwing if that returns null.
 */
package di.providers;

import android.content.res.Resources;

import app.ads3.NativeAdIdProvider;

public final class NativeAdIdProviderFactory {
  public static NativeAdIdProvider provideNativeAdIdProvider(AdmanModule instance, Resources resources) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideResourceStore(resources));
  }
}
