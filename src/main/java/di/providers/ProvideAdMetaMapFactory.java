/*
 * Static helper that builds the String-keyed AdBanner map from ComprehensiveSettings through
 * AdmanModule.provideAdMetaMap, rejecting a null result.
 */
package di.providers;

import ads2.AdBanner;
import app.ads4.ComprehensiveSettings;

import java.util.HashMap;

public final class ProvideAdMetaMapFactory {
  public static HashMap<String, AdBanner> provideAdMetaMap(AdmanModule instance,
      ComprehensiveSettings settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdMetaMap(settings));
  }
}
