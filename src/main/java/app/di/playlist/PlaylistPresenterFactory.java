/*
 * Supplies a PlaylistPresenter by calling the PlaylistModule's provideDorveLioPresenter with a
 * DorveLioProvider, a NetworkConnectionRepository and a MusicServiceConnection. The
 * DorveLioProvider input is the type DorveLioProviderFactory produces. When wired to that factory,
 * each get here also builds a new DorveLioProvider. Nothing is kept between calls.
 */
package app.di.playlist;

import app.welmetix.PlaylistPresenter;

import app.playlist.daily.DorveLioProvider;

import app.audio.io.NetworkConnectionRepository;

import app.playback2.MusicServiceConnection;

/**
 * PlaylistPresenter is built from the track cache, network state and the music service connection.
 */
public final class PlaylistPresenterFactory implements javax.inject.Provider<PlaylistPresenter> {
  private final PlaylistModule instance;
  private final javax.inject.Provider<DorveLioProvider> trackCacheProvider;
  private final javax.inject.Provider<NetworkConnectionRepository> networkHelperProvider;
  private final javax.inject.Provider<MusicServiceConnection> musicServiceConnectionProvider;

  public PlaylistPresenterFactory(PlaylistModule instance, javax.inject.Provider<DorveLioProvider> trackCacheProvider, javax.inject.Provider<NetworkConnectionRepository> networkHelperProvider, javax.inject.Provider<MusicServiceConnection> musicServiceConnectionProvider) {
    this.instance = instance;
    this.trackCacheProvider = trackCacheProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.musicServiceConnectionProvider = musicServiceConnectionProvider;
  }

  public static PlaylistPresenterFactory create(PlaylistModule instance, javax.inject.Provider<DorveLioProvider> trackCacheProvider, javax.inject.Provider<NetworkConnectionRepository> networkHelperProvider, javax.inject.Provider<MusicServiceConnection> musicServiceConnectionProvider) {
    return new PlaylistPresenterFactory(instance, trackCacheProvider, networkHelperProvider, musicServiceConnectionProvider);
  }

  public static PlaylistPresenter providePlaylistPresenter(PlaylistModule instance, DorveLioProvider trackCache,
      NetworkConnectionRepository networkHelper, MusicServiceConnection musicServiceConnection) {
    // A null presenter from the module throws NullPointerException instead of reaching the caller.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDorveLioPresenter(trackCache, networkHelper, musicServiceConnection));
  }

  @Override
  public PlaylistPresenter get() {
    // The three providers are resolved left to right in the module's parameter order. If one
    // throws, the later ones are not called and no presenter is built.
    return providePlaylistPresenter(instance, trackCacheProvider.get(), networkHelperProvider.get(), musicServiceConnectionProvider.get());
  }
}
