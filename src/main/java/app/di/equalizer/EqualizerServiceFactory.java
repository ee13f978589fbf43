package app.di.equalizer;

import equalizerengine.EqualizerRepository;
import equalizerengine.EqualizerService;

import equalizerprefs.EqualizerSettings;

public final class EqualizerServiceFactory implements javax.inject.Provider {
  public static EqualizerService create(EqualizerModule module, EqualizerRepository repository,
      EqualizerSettings settings) {
    // Delegates to the module, which builds the service through EqualizerServices with its
    // context.
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideService(repository, settings));
  }
}
