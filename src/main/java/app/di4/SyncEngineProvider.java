package app.di4;

import app.playlist.TrackFavoriteRepository;

import app.playlist2.PlaylistRepository;
import app.playlist2.PlaylistSource;

/**
 * Combines the favorites repository and local playlist source.
 */
public final class SyncEngineProvider implements xl.a_2 {
  public static PlaylistRepository syncEngine(ProvidersModule instance, TrackFavoriteRepository favoriteRepository,
      PlaylistSource localStorage) {
    return rk.b_2.e(instance.provideSyncEngine(favoriteRepository, localStorage));
  }
}
