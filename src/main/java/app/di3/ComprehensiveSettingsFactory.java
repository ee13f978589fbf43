/*
 * Each get resolves the preferences and returns a new settings object from the AppModule, keeping
 * nothing between calls. The static provideSettings serves callers that already hold the
 * preferences and need no provider.
 */
package app.di3;

import android.content.SharedPreferences;
import app.ads4.ComprehensiveSettings;

/**
 * Builds ComprehensiveSettings through createComprehensiveSettings, from the same kind of
 * SharedPreferences input that InterstitialSettingsFactory uses.
 */
public final class ComprehensiveSettingsFactory implements javax.inject.Provider<ComprehensiveSettings> {
  private final AppModule component;

  /**
   * Resolved on every get rather than at construction, so the factory can exist before the
   * preferences can be built.
   */
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public ComprehensiveSettingsFactory(AppModule component,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.component = component;
    this.preferencesProvider = preferencesProvider;
  }

  public static ComprehensiveSettingsFactory create(AppModule component,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new ComprehensiveSettingsFactory(component,preferencesProvider);
  }

  public static ComprehensiveSettings provideSettings(AppModule component,
      SharedPreferences preferences) {
    // A null settings object from the module throws NullPointerException instead of being
    // returned.
    return dagger.internal.Preconditions.<ComprehensiveSettings>checkNotNullFromProvides(component.createComprehensiveSettings(preferences));
  }

  @Override
  public ComprehensiveSettings get() {
    // The preferences are resolved fresh on each get().
    return provideSettings(component, preferencesProvider.get());
  }
}
