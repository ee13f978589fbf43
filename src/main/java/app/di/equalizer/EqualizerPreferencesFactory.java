package app.di.equalizer;

import android.content.SharedPreferences;

public final class EqualizerPreferencesFactory implements xl.a_2 {
  public static SharedPreferences create(EqualizerModule module) {
    // Delegates to the module for the app's default shared preferences.
    return rk.b_2.e(module.provideSharedPreferences());
  }
}
