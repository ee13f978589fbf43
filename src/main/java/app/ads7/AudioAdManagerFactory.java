package app.ads7;

import ads.AudioAdRepository;
import app.ads4.ComprehensiveSettings;
import javax.inject.Provider;

public final class AudioAdManagerFactory implements Provider {
  private final Provider<AudioAdRepository> presenterProvider;

  private final Provider<ComprehensiveSettings> cacheProvider;

  public AudioAdManagerFactory(Provider<AudioAdRepository> presenterProvider,
      Provider<ComprehensiveSettings> cacheProvider) {
    this.presenterProvider = presenterProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public AudioAdManager get() {
    // Every get pulls fresh values from both providers and builds a new AudioAdManager, so nothing
    // is cached or shared between calls of this factory.
    return newInstance(presenterProvider.get(), cacheProvider.get());
  }

  public static AudioAdManagerFactory create(
      Provider<AudioAdRepository> presenterProvider,
      Provider<ComprehensiveSettings> cacheProvider) {
    return new AudioAdManagerFactory(presenterProvider, cacheProvider);
  }

  public static AudioAdManager newInstance(AudioAdRepository presenter,
      ComprehensiveSettings cache) {
    return new AudioAdManager(presenter, cache);
  }
}
