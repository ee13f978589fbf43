package app.di.playlist;

import app.welmetix.PlayerView2;

import app.playlist.daily.DorveLioProvider;

import app.audio.io.NetworkConnectionRepository;

import app.playback2.MusicServiceConnection;

/**
 * PlayerView2 is built from the track cache, network state and the music service connection.
 */
public final class PlaybackStateProvider implements xl.a_2 {
  public static PlayerView2 providePlaybackState(PlaylistModule instance, DorveLioProvider trackCache,
      NetworkConnectionRepository networkHelper, MusicServiceConnection musicServiceConnection) {
    return rk.b_2.e(instance.provideDorveLioPresenter(trackCache, networkHelper, musicServiceConnection));
  }
}
