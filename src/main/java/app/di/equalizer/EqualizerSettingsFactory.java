/*
 * Provider for EqualizerSettings that passes the preferences from its provider into the module's
 * settings method.
 */
package app.di.equalizer;

import android.content.SharedPreferences;

import equalizerprefs.EqualizerSettings;

public final class EqualizerSettingsFactory implements javax.inject.Provider<EqualizerSettings> {
  private final EqualizerModule module;
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public EqualizerSettingsFactory(EqualizerModule module, javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static EqualizerSettings create(EqualizerModule module,
      SharedPreferences preferences) {
    // The component calls this with preferences from EqualizerPreferencesFactory.create, and a
    // null settings object from the module throws here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettings(preferences));
  }

  @Override
  public EqualizerSettings get() {
    return create(module, preferencesProvider.get());
  }
}
