/*
 * Builds InterstitialSettings by passing SharedPreferences to
 * AppModule.createInterstitialSettings. get() resolves the preferences and routes them through the
 * static provideInterstitialSettings, which calls the module and rejects null. Callers already
 * holding SharedPreferences can call the static method directly.
 */
package app.di3;

import android.content.SharedPreferences;
import app.ads4.InterstitialSettings;

/**
 * Builds InterstitialSettings through createInterstitialSettings from injected
 * SharedPreferences.
 */
public final class InterstitialSettingsFactory implements javax.inject.Provider<InterstitialSettings> {
  private final AppModule component;

  /**
   * The preferences handed to the module come from here on each get(). Which SharedPreferences
   * file is used is decided by this provider's binding.
   */
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public InterstitialSettingsFactory(AppModule component,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.component = component;
    this.preferencesProvider = preferencesProvider;
  }

  public static InterstitialSettingsFactory create(AppModule component,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new InterstitialSettingsFactory(component,preferencesProvider);
  }

  public static InterstitialSettings provideInterstitialSettings(AppModule component,
      SharedPreferences preferences) {
    // checkNotNullFromProvides throws NullPointerException if createInterstitialSettings returns
    // null, so no null settings object is handed out.
    return dagger.internal.Preconditions.<InterstitialSettings>checkNotNullFromProvides(component.createInterstitialSettings(preferences));
  }

  @Override
  public InterstitialSettings get() {
    // The SharedPreferences provider is consulted on every get(), and this class keeps no result.
    return provideInterstitialSettings(component, preferencesProvider.get());
  }
}
