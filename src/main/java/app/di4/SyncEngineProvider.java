package app.di4;

import app.playlist.TrackFavoriteRepository;

import app.playlist2.PlaylistRepository;
import app.playlist2.PlaylistSource;

/**
 * Combines the favorites repository and local playlist source.
 */
public final class SyncEngineProvider implements javax.inject.Provider {
  public static PlaylistRepository syncEngine(ProvidersModule instance, TrackFavoriteRepository favoriteRepository,
      PlaylistSource localStorage) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSyncEngine(favoriteRepository, localStorage));
  }
}
