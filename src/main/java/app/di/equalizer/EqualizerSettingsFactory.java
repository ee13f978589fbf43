package app.di.equalizer;

import android.content.SharedPreferences;

import equalizerprefs.EqualizerSettings;

public final class EqualizerSettingsFactory implements javax.inject.Provider {
  public static EqualizerSettings create(EqualizerModule module,
      SharedPreferences preferences) {
    // Delegates to the module, which wraps the given preferences in a new settings object.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSettings(preferences));
  }
}
