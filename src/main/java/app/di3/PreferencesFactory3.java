package app.di3;

import android.content.SharedPreferences;
import app.performance.PerformanceSettings;
import rk.b_2;
import xl.a_2;

/**
 * Builds PerformanceSettings from SharedPreferences through createPerformanceSettings.
 * RepositoryFactory3 takes a provider of this type.
 */
public final class PreferencesFactory3 implements a_2<PerformanceSettings> {
  private final AppModule module;

  private final a_2<SharedPreferences> preferencesProvider;

  public PreferencesFactory3(AppModule module,
      a_2<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PerformanceSettings get() {
    return providePreferences(module, preferencesProvider.get());
  }

  public static PreferencesFactory3 create(AppModule module,
      a_2<SharedPreferences> preferencesProvider) {
    return new PreferencesFactory3(module, preferencesProvider);
  }

  /**
   * Lets callers that already hold SharedPreferences build without a provider.
   */
  public static PerformanceSettings providePreferences(AppModule instance,
      SharedPreferences preferences) {
    return b_2.e(instance.createPerformanceSettings(preferences));
  }
}
