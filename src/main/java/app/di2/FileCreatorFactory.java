/*
 * Dagger factory for FileCreator that needs nothing but the module: get() calls
 * provideFileCreator, which asks MediaProviderModule.provideMediaStore for the instance.
 */
package app.di2;

import app.download.storage.FileCreator;

import javax.inject.Provider;

public final class FileCreatorFactory implements Provider<FileCreator> {
  private final MediaProviderModule mediaProviderModule;

  public FileCreatorFactory(MediaProviderModule module) {
    this.mediaProviderModule = module;
  }

  public FileCreator get() {
    return provideFileCreator(mediaProviderModule);
  }

  public static FileCreatorFactory create(MediaProviderModule module) {
    return new FileCreatorFactory(module);
  }

  public static FileCreator provideFileCreator(MediaProviderModule instance) {
    // A null result from the module throws here rather than reaching callers.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMediaStore());
  }
}
