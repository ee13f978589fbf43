package app.di.equalizer;

import equalizerengine.EqualizerRepository;
import equalizerengine.EqualizerService;

import equalizerprefs.EqualizerSettings;

public final class EqualizerServiceFactory implements xl.a_2 {
  public static EqualizerService create(EqualizerModule module, EqualizerRepository repository,
      EqualizerSettings settings) {
    // Delegates to the module, which builds the service through EqualizerServices with its
    // context.
    return rk.b_2.e(module.provideService(repository, settings));
  }
}
