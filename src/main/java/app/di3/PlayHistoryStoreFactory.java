/*
 * Last step of the play-history chain, built through ServicesModule rather than DataModule.
 * createPlayHistoryStore takes a MusicSource and a PlayHistoryRepository. Each get() resolves the
 * MusicSource before the repository, then calls the static providePlayHistoryStore. Nothing is
 * cached between calls.
 */
package app.di3;

import app.playback2.MusicSource;
import app.playhistory.PlayHistoryRepository;
import app.ui.base.PlayHistoryStore;

public final class PlayHistoryStoreFactory implements javax.inject.Provider<PlayHistoryStore> {
  private final ServicesModule component;
  private final javax.inject.Provider<MusicSource> musicSourceProvider;
  private final javax.inject.Provider<PlayHistoryRepository> playHistoryRepositoryProvider;

  public PlayHistoryStoreFactory(ServicesModule component, javax.inject.Provider<MusicSource> musicSourceProvider, javax.inject.Provider<PlayHistoryRepository> playHistoryRepositoryProvider) {
    this.component = component;
    this.musicSourceProvider = musicSourceProvider;
    this.playHistoryRepositoryProvider = playHistoryRepositoryProvider;
  }

  public static PlayHistoryStoreFactory create(ServicesModule component, javax.inject.Provider<MusicSource> musicSourceProvider, javax.inject.Provider<PlayHistoryRepository> playHistoryRepositoryProvider) {
    return new PlayHistoryStoreFactory(component, musicSourceProvider, playHistoryRepositoryProvider);
  }

  /**
   * The MusicSource comes first and the repository second, matching the order
   * createPlayHistoryStore is called with below.
   */
  public static PlayHistoryStore providePlayHistoryStore(ServicesModule component, MusicSource musicSource,
      PlayHistoryRepository playHistoryRepository) {
    // A null store from the module throws NullPointerException.
    return dagger.internal.Preconditions.<PlayHistoryStore>checkNotNullFromProvides(component.createPlayHistoryStore(musicSource, playHistoryRepository));
  }

  @Override
  public PlayHistoryStore get() {
    return providePlayHistoryStore(component, musicSourceProvider.get(), playHistoryRepositoryProvider.get());
  }
}
