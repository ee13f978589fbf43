/*
 * Provider that makes a new AudioAdManager from an AudioAdRepository and ComprehensiveSettings.
 * The static create wraps two providers in a factory, and newInstance builds a manager from plain
 * values without any factory.
 */
package app.ads7;

import ads.AudioAdRepository;
import app.ads4.ComprehensiveSettings;
import javax.inject.Provider;

/**
 * Implements the raw Provider type, so callers that hold it through the interface get Object. The
 * override narrows the return type to AudioAdManager.
 */
public final class AudioAdManagerFactory implements Provider {
  private final Provider<AudioAdRepository> audioAdRepositoryProvider;

  private final Provider<ComprehensiveSettings> comprehensiveSettingsProvider;

  public AudioAdManagerFactory(Provider<AudioAdRepository> audioAdRepositoryProvider,
      Provider<ComprehensiveSettings> comprehensiveSettingsProvider) {
    this.audioAdRepositoryProvider = audioAdRepositoryProvider;
    this.comprehensiveSettingsProvider = comprehensiveSettingsProvider;
  }

  @Override
  public AudioAdManager get() {
    // Every get pulls fresh values from both providers and builds a new AudioAdManager, so nothing
    // is cached or shared between calls of this factory.
    return newInstance(audioAdRepositoryProvider.get(), comprehensiveSettingsProvider.get());
  }

  /**
   * Same as calling the constructor; it adds no checks on the providers.
   */
  public static AudioAdManagerFactory create(
      Provider<AudioAdRepository> audioAdRepositoryProvider,
      Provider<ComprehensiveSettings> comprehensiveSettingsProvider) {
    return new AudioAdManagerFactory(audioAdRepositoryProvider, comprehensiveSettingsProvider);
  }

  /**
   * The arguments follow the AudioAdManager constructor's order.
   */
  public static AudioAdManager newInstance(AudioAdRepository audioAdRepository,
      ComprehensiveSettings comprehensiveSettings) {
    return new AudioAdManager(audioAdRepository, comprehensiveSettings);
  }
}
