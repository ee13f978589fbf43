/*
 * Middle step of the play-history chain. DataModule.createPlayHistoryDataSource combines a
 * PlayHistoryDao and a MusicSource, and the result is the input type of
 * PlayHistoryRepositoryFactory. The module and both providers are fixed at construction. Because
 * Java evaluates arguments left to right, each get() resolves the DAO first, then the MusicSource,
 * and calls the static providePlayHistoryDataSource.
 */
package app.di3;

import app.data.history.PlayHistoryDao;
import app.playback2.MusicSource;
import app.playhistory.PlayHistoryDataSource;

public final class PlayHistoryDataSourceFactory implements javax.inject.Provider<PlayHistoryDataSource> {
  private final DataModule component;
  private final javax.inject.Provider<PlayHistoryDao> playHistoryDaoProvider;
  private final javax.inject.Provider<MusicSource> musicSourceProvider;

  public PlayHistoryDataSourceFactory(DataModule component, javax.inject.Provider<PlayHistoryDao> playHistoryDaoProvider, javax.inject.Provider<MusicSource> musicSourceProvider) {
    this.component = component;
    this.playHistoryDaoProvider = playHistoryDaoProvider;
    this.musicSourceProvider = musicSourceProvider;
  }

  public static PlayHistoryDataSourceFactory create(DataModule component, javax.inject.Provider<PlayHistoryDao> playHistoryDaoProvider, javax.inject.Provider<MusicSource> musicSourceProvider) {
    return new PlayHistoryDataSourceFactory(component, playHistoryDaoProvider, musicSourceProvider);
  }

  /**
   * Argument order matters: the DAO comes before MusicSource, as createPlayHistoryDataSource
   * receives them.
   */
  public static PlayHistoryDataSource providePlayHistoryDataSource(DataModule component,
      PlayHistoryDao playHistoryDao, MusicSource musicSource) {
    // A null data source from the module raises NullPointerException instead of reaching the
    // repository step.
    return dagger.internal.Preconditions.<PlayHistoryDataSource>checkNotNullFromProvides(component.createPlayHistoryDataSource(playHistoryDao, musicSource));
  }

  @Override
  public PlayHistoryDataSource get() {
    return providePlayHistoryDataSource(component, playHistoryDaoProvider.get(), musicSourceProvider.get());
  }
}
