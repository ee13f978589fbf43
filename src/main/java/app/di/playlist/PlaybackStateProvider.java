package app.di.playlist;

import app.welmetix.PlayerView2;

import app.playlist.daily.DorveLioProvider;

import app.audio.io.NetworkConnectionRepository;

import app.playback2.MusicServiceConnection;

/**
 * PlayerView2 is built from the track cache, network state and the music service connection.
 */
public final class PlaybackStateProvider implements javax.inject.Provider {
  public static PlayerView2 providePlaybackState(PlaylistModule instance, DorveLioProvider trackCache,
      NetworkConnectionRepository networkHelper, MusicServiceConnection musicServiceConnection) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDorveLioPresenter(trackCache, networkHelper, musicServiceConnection));
  }
}
