/*
 * Provider that gets SharedPreferences from the module; create is static, so the component can
 * call it without a factory instance.
 */
package app.di.equalizer;

import android.content.SharedPreferences;

public final class EqualizerPreferencesFactory implements javax.inject.Provider<SharedPreferences> {
  private final EqualizerModule module;

  public EqualizerPreferencesFactory(EqualizerModule module) {
    this.module = module;
  }

  public static SharedPreferences create(EqualizerModule module) {
    // Throws if the module returns null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSharedPreferences());
  }

  @Override
  public SharedPreferences get() {
    return create(module);
  }
}
