package app.di3;

import app.analytics2.PlayerAnalytics;
import app.cache.PermissionCheck;
import app.playback2.MusicServiceConnection;
import app.playback3.PlayingTracklistUpdater;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a PlayingTracklistUpdater through ControllerModule.createPlayerController. It keeps no
 * instance, so every get call builds through the module again.
 */
public final class PlayingTracklistUpdaterFactory implements Provider<PlayingTracklistUpdater> {
  private final ControllerModule module;

  private final Provider<MusicServiceConnection> playerProvider;

  private final Provider<PermissionCheck> trackProvider;

  private final Provider<PlayerAnalytics> loaderProvider;

  public PlayingTracklistUpdaterFactory(ControllerModule module,
      Provider<MusicServiceConnection> playerProvider,
      Provider<PermissionCheck> trackProvider, Provider<PlayerAnalytics> loaderProvider) {
    this.module = module;
    this.playerProvider = playerProvider;
    this.trackProvider = trackProvider;
    this.loaderProvider = loaderProvider;
  }

  @Override
  public PlayingTracklistUpdater get() {
    // Java evaluates arguments left to right, so the player, track and loader providers are asked
    // in that order on every call.
    return provideComponent(module, playerProvider.get(), trackProvider.get(), loaderProvider.get());
  }

  public static PlayingTracklistUpdaterFactory create(ControllerModule module,
      Provider<MusicServiceConnection> playerProvider, Provider<PermissionCheck> trackProvider,
      Provider<PlayerAnalytics> loaderProvider) {
    return new PlayingTracklistUpdaterFactory(module, playerProvider, trackProvider, loaderProvider);
  }

  /**
   * Argument order must follow createPlayerController: connection, PermissionCheck, analytics.
   */
  public static PlayingTracklistUpdater provideComponent(ControllerModule instance,
      MusicServiceConnection musicServiceConnection, PermissionCheck musicSettingsStore,
      PlayerAnalytics playerAnalytics) {
    return Preconditions.checkNotNullFromProvides(instance.createPlayerController(musicServiceConnection, musicSettingsStore, playerAnalytics));
  }
}
