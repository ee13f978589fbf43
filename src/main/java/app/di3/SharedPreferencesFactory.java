/*
 * Supplies SharedPreferences from AppModule.getPreferences, asking the module again on every
 * get().
 */
package app.di3;

import android.content.SharedPreferences;

/**
 * Supplies SharedPreferences from AppModule.getPreferences. ComprehensiveSettingsFactory, InterstitialSettingsFactory
 * and PermissionPreferenceFactory all take SharedPreferences as input.
 */
public final class SharedPreferencesFactory implements javax.inject.Provider<SharedPreferences> {
  private final AppModule component;

  public SharedPreferencesFactory(AppModule component) {
    this.component = component;
  }

  public static SharedPreferencesFactory create(AppModule component) {
    return new SharedPreferencesFactory(component);
  }

  public static SharedPreferences provideSharedPreferences(AppModule component) {
    // checkNotNullFromProvides throws a NullPointerException if getPreferences returns null, so
    // callers never receive a null SharedPreferences from this factory.
    return dagger.internal.Preconditions.<SharedPreferences>checkNotNullFromProvides(component.getPreferences());
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(component);
  }
}
