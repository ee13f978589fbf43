package di.providers;

import app.ads5.AdProviderList;
import app.playback.PlaybackController;
import app.remoteads.RemoteAds;

/**
 * Builds a PlaybackController from the remote ads list that adPlayerProvider yields.
 */
public final class ProvideAdPlaybackFactory implements javax.inject.Provider {
  private final AdModule module;

  private final javax.inject.Provider<AdProviderList<RemoteAds>> adPlayerProvider;

  public ProvideAdPlaybackFactory(AdModule module,
      javax.inject.Provider<AdProviderList<RemoteAds>> adPlayerProvider) {
    this.module = module;
    this.adPlayerProvider = adPlayerProvider;
  }

  public static ProvideAdPlaybackFactory create(AdModule module,
      javax.inject.Provider<AdProviderList<RemoteAds>> adPlayerProvider) {
    return new ProvideAdPlaybackFactory(module, adPlayerProvider);
  }

  public static PlaybackController proxyProvideAdPlayback(AdModule instance,
      AdProviderList<RemoteAds> adBase) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdPlayback(adBase));
  }

  /**
   * Resolves the list on every call; any caching belongs to the provider or the module.
   */
  @Override
  public PlaybackController get() {
    return proxyProvideAdPlayback(module, adPlayerProvider.get());
  }
}
