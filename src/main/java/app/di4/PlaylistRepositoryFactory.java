/*
 * Supplies a PlaylistRepository that ProvidersModule.provideSyncEngine builds from a
 * TrackFavoriteRepository and a PlaylistSource. get() pulls both from their providers on every
 * call, favorites first, and routes through the static providePlaylistRepository, which
 * null-checks the result.
 */
package app.di4;

import app.playlist.TrackFavoriteRepository;

import app.playlist2.PlaylistRepository;
import app.playlist2.PlaylistSource;

/**
 * Combines the favorites repository and local playlist source.
 */
public final class PlaylistRepositoryFactory implements javax.inject.Provider<PlaylistRepository> {
  private final ProvidersModule instance;
  private final javax.inject.Provider<TrackFavoriteRepository> favoriteRepositoryProvider;
  private final javax.inject.Provider<PlaylistSource> playlistSourceProvider;

  public PlaylistRepositoryFactory(ProvidersModule instance, javax.inject.Provider<TrackFavoriteRepository> favoriteRepositoryProvider, javax.inject.Provider<PlaylistSource> playlistSourceProvider) {
    this.instance = instance;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.playlistSourceProvider = playlistSourceProvider;
  }

  public static PlaylistRepositoryFactory create(ProvidersModule instance, javax.inject.Provider<TrackFavoriteRepository> favoriteRepositoryProvider, javax.inject.Provider<PlaylistSource> playlistSourceProvider) {
    return new PlaylistRepositoryFactory(instance, favoriteRepositoryProvider, playlistSourceProvider);
  }

  public static PlaylistRepository providePlaylistRepository(ProvidersModule instance, TrackFavoriteRepository favoriteRepository,
      PlaylistSource playlistSource) {
    // The arguments keep the module's order, favorites then source. A null PlaylistRepository from
    // provideSyncEngine throws NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSyncEngine(favoriteRepository, playlistSource));
  }

  @Override
  public PlaylistRepository get() {
    // No repository is cached here, so each get() asks the module for a result again.
    return providePlaylistRepository(instance, favoriteRepositoryProvider.get(), playlistSourceProvider.get());
  }
}
