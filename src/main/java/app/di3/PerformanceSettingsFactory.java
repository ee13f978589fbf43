/*
 * Provides PerformanceSettings by passing SharedPreferences from a provider into
 * AppModule.createPerformanceSettings. get() resolves the preferences and calls the static
 * providePreferences. No settings object is cached, so each get() asks the module again.
 */
package app.di3;

import android.content.SharedPreferences;
import app.performance.PerformanceSettings;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds PerformanceSettings from SharedPreferences through createPerformanceSettings.
 * RemoteConfigApplierFactory takes a provider of this type.
 */
public final class PerformanceSettingsFactory implements Provider<PerformanceSettings> {
  private final AppModule module;

  /**
   * Queried on every get(), so whether successive settings share one SharedPreferences depends on
   * what this provider returns.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public PerformanceSettingsFactory(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PerformanceSettings get() {
    return providePreferences(module, preferencesProvider.get());
  }

  public static PerformanceSettingsFactory create(AppModule module,
      Provider<SharedPreferences> preferencesProvider) {
    return new PerformanceSettingsFactory(module, preferencesProvider);
  }

  /**
   * Lets callers that already hold SharedPreferences build without a provider.
   */
  public static PerformanceSettings providePreferences(AppModule instance,
      SharedPreferences preferences) {
    // Throws NullPointerException if createPerformanceSettings returns null.
    return Preconditions.checkNotNullFromProvides(instance.createPerformanceSettings(preferences));
  }
}
