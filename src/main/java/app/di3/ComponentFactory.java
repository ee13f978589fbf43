package app.di3;

import app.analytics2.PlayerAnalytics;
import app.cache.PermissionCheck;
import app.playback2.MusicServiceConnection;
import app.playback3.PlayingTracklistUpdater;
import rk.b_2;
import xl.a_2;

/**
 * Builds a PlayingTracklistUpdater through ControllerModule.createPlayerController. It keeps no
 * instance, so every get call builds through the module again.
 */
public final class ComponentFactory implements a_2<PlayingTracklistUpdater> {
  private final ControllerModule module;

  private final a_2<MusicServiceConnection> playerProvider;

  private final a_2<PermissionCheck> trackProvider;

  private final a_2<PlayerAnalytics> loaderProvider;

  public ComponentFactory(ControllerModule module,
      a_2<MusicServiceConnection> playerProvider,
      a_2<PermissionCheck> trackProvider, a_2<PlayerAnalytics> loaderProvider) {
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

  public static ComponentFactory create(ControllerModule module,
      a_2<MusicServiceConnection> playerProvider, a_2<PermissionCheck> trackProvider,
      a_2<PlayerAnalytics> loaderProvider) {
    return new ComponentFactory(module, playerProvider, trackProvider, loaderProvider);
  }

  /**
   * Argument order must follow createPlayerController: connection, PermissionCheck, analytics.
   */
  public static PlayingTracklistUpdater provideComponent(ControllerModule instance,
      MusicServiceConnection musicServiceConnection, PermissionCheck musicSettingsStore,
      PlayerAnalytics playerAnalytics) {
    return b_2.e(instance.createPlayerController(musicServiceConnection, musicSettingsStore, playerAnalytics));
  }
}
