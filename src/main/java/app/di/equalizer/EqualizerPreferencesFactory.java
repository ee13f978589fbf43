package app.di.equalizer;

import android.content.SharedPreferences;

public final class EqualizerPreferencesFactory implements javax.inject.Provider {
  public static SharedPreferences create(EqualizerModule module) {
    // Delegates to the module for the app's default shared preferences.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideSharedPreferences());
  }
}
