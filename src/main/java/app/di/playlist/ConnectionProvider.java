package app.di.playlist;

import app.network.MusicApi;

/**
 * The module alone decides how the MusicApi is built.
 */
public final class ConnectionProvider implements javax.inject.Provider {
  public static MusicApi provideConnection(PlaylistModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMusicApi());
  }
}
