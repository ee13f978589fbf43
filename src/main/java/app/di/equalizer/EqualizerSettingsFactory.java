package app.di.equalizer;

import android.content.SharedPreferences;

import equalizerprefs.EqualizerSettings;

public final class EqualizerSettingsFactory implements xl.a_2 {
  public static EqualizerSettings create(EqualizerModule module,
      SharedPreferences preferences) {
    // Delegates to the module, which wraps the given preferences in a new settings object.
    return rk.b_2.e(module.provideSettings(preferences));
  }
}
