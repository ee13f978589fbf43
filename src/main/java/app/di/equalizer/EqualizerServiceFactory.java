/*
 * Provider for EqualizerService, which the module builds from a repository and settings.
 */
package app.di.equalizer;

import equalizerengine.EqualizerRepository;
import equalizerengine.EqualizerService;

import equalizerprefs.EqualizerSettings;

public final class EqualizerServiceFactory implements javax.inject.Provider<EqualizerService> {
  private final EqualizerModule module;
  private final javax.inject.Provider<EqualizerRepository> repositoryProvider;
  private final javax.inject.Provider<EqualizerSettings> settingsProvider;

  public EqualizerServiceFactory(EqualizerModule module, javax.inject.Provider<EqualizerRepository> repositoryProvider, javax.inject.Provider<EqualizerSettings> settingsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * The component calls this directly with a ready repository and settings; a null service from
   * the module makes this throw instead of returning null.
   */
  public static EqualizerService create(EqualizerModule module, EqualizerRepository repository,
      EqualizerSettings settings) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideService(repository, settings));
  }

  @Override
  public EqualizerService get() {
    // The repository provider is asked before the settings provider, and each get asks both of
    // them again.
    return create(module, repositoryProvider.get(), settingsProvider.get());
  }
}
