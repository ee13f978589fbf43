/*
 * Injection entry point that fills in the dependencies of an EqualizerActivity.
 */
package app.di.equalizer;

import com.app.ui.equalizer.EqualizerActivity;

public interface EqualizerInjector {
  void inject(EqualizerActivity activity);
}
