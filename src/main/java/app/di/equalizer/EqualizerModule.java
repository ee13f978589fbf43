/*
 * Supplies the equalizer dependencies from one Context. Default shared preferences feed the
 * settings, an analytics logger feeds the repository, and settings plus repository build the
 * service. The factories in this package call these methods and null-check each result.
 */
package app.di.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.analytics.AnalyticsLogger;

import equalizerengine.EqualizerRepository;
import equalizerengine.EqualizerService;
import equalizerengine.EqualizerServices;

import equalizerprefs.EqualizerSettings;

import equalizerui.EqualizerRepositoryImpl;
import equalizerui.PreferenceEqualizerSettings;

public class EqualizerModule {
  private Context context;

  public EqualizerModule(Context context) {
    this.context = context;
  }

  EqualizerService provideService(EqualizerRepository repository, EqualizerSettings settings) {
    return EqualizerServices.create(context, settings, repository);
  }

  EqualizerRepository provideRepository(AnalyticsLogger analyticsLogger) {
    return new EqualizerRepositoryImpl(analyticsLogger);
  }

  EqualizerSettings provideSettings(SharedPreferences preferences) {
    return new PreferenceEqualizerSettings(preferences);
  }

  /**
   * Reads the default preferences for the given context rather than a separately named file.
   */
  SharedPreferences provideSharedPreferences() {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }
}
