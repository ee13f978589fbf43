/*
 * Supplies the playlist graph's MusicApi by calling the module's provideMusicApi on every get,
 * with no other inputs.
 */
package app.di.playlist;

import app.network.MusicApi;

/**
 * The module alone decides how the MusicApi is built.
 */
public final class PlaylistMusicApiFactory implements javax.inject.Provider<MusicApi> {
  private final PlaylistModule instance;

  public PlaylistMusicApiFactory(PlaylistModule instance) {
    this.instance = instance;
  }

  public static PlaylistMusicApiFactory create(PlaylistModule instance) {
    return new PlaylistMusicApiFactory(instance);
  }

  public static MusicApi provideMusicApi(PlaylistModule instance) {
    // A null result throws NullPointerException, and no instance is kept, so repeated gets ask the
    // module again.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideMusicApi());
  }

  @Override
  public MusicApi get() {
    return provideMusicApi(instance);
  }
}
