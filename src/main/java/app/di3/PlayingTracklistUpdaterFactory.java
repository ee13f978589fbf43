/*
 * Wires a PlayingTracklistUpdater for injection. It holds three dependency providers: the
 * music-service connection, the permission check and the player analytics. On each get call it
 * resolves all three in that order and forwards them through the static
 * providePlayingTracklistUpdater. Nothing is shared between calls apart from the module and the
 * providers.
 */
package app.di3;

import app.analytics2.PlayerAnalytics;
import app.cache.PermissionCheck;
import app.playback2.MusicServiceConnection;
import app.playback3.PlayingTracklistUpdater;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a PlayingTracklistUpdater through ControllerModule.createPlayingTracklistUpdater. It keeps no
 * instance, so every get call builds through the module again.
 */
public final class PlayingTracklistUpdaterFactory implements Provider<PlayingTracklistUpdater> {
  private final ControllerModule module;

  /**
   * Resolved first on each get. It yields the connection that becomes the first module argument.
   */
  private final Provider<MusicServiceConnection> musicServiceConnectionProvider;

  /**
   * Resolved second. It yields the PermissionCheck passed between the connection and the
   * analytics.
   */
  private final Provider<PermissionCheck> permissionCheckProvider;

  /**
   * Resolved last. If an earlier provider throws, this one is never asked.
   */
  private final Provider<PlayerAnalytics> playerAnalyticsProvider;

  public PlayingTracklistUpdaterFactory(ControllerModule module,
      Provider<MusicServiceConnection> musicServiceConnectionProvider,
      Provider<PermissionCheck> permissionCheckProvider, Provider<PlayerAnalytics> playerAnalyticsProvider) {
    this.module = module;
    this.musicServiceConnectionProvider = musicServiceConnectionProvider;
    this.permissionCheckProvider = permissionCheckProvider;
    this.playerAnalyticsProvider = playerAnalyticsProvider;
  }

  @Override
  public PlayingTracklistUpdater get() {
    // The argument order here has to match providePlayingTracklistUpdater, because reordering the
    // provider calls changes which provider runs first.
    return providePlayingTracklistUpdater(module, musicServiceConnectionProvider.get(), permissionCheckProvider.get(), playerAnalyticsProvider.get());
  }

  public static PlayingTracklistUpdaterFactory create(ControllerModule module,
      Provider<MusicServiceConnection> musicServiceConnectionProvider, Provider<PermissionCheck> permissionCheckProvider,
      Provider<PlayerAnalytics> playerAnalyticsProvider) {
    return new PlayingTracklistUpdaterFactory(module, musicServiceConnectionProvider, permissionCheckProvider, playerAnalyticsProvider);
  }

  /**
   * Argument order must follow createPlayingTracklistUpdater: connection, PermissionCheck, analytics.
   */
  public static PlayingTracklistUpdater providePlayingTracklistUpdater(ControllerModule instance,
      MusicServiceConnection musicServiceConnection, PermissionCheck permissionCheck,
      PlayerAnalytics playerAnalytics) {
    // If createPlayingTracklistUpdater returns null, checkNotNullFromProvides throws
    // NullPointerException rather than passing the null on.
    return Preconditions.checkNotNullFromProvides(instance.createPlayingTracklistUpdater(musicServiceConnection, permissionCheck, playerAnalytics));
  }
}
