package app.di.playlist;

import app.network.MusicApi;

/**
 * The module alone decides how the MusicApi is built.
 */
public final class ConnectionProvider implements xl.a_2 {
  public static MusicApi provideConnection(PlaylistModule instance) {
    return rk.b_2.e(instance.provideMusicApi());
  }
}
