/*
 * Third step of the play-history chain. DataModule.createPlayHistoryRepository wraps a
 * PlayHistoryDataSource, and the repository is an input type of PlayHistoryStoreFactory. get()
 * resolves the data source provider each time. If that provider is a PlayHistoryDataSourceFactory,
 * it in turn resolves a DAO and a MusicSource.
 */
package app.di3;

import app.playhistory.PlayHistoryDataSource;
import app.playhistory.PlayHistoryRepository;

public final class PlayHistoryRepositoryFactory implements javax.inject.Provider<PlayHistoryRepository> {
  private final DataModule component;
  private final javax.inject.Provider<PlayHistoryDataSource> playHistoryDataSourceProvider;

  public PlayHistoryRepositoryFactory(DataModule component, javax.inject.Provider<PlayHistoryDataSource> playHistoryDataSourceProvider) {
    this.component = component;
    this.playHistoryDataSourceProvider = playHistoryDataSourceProvider;
  }

  public static PlayHistoryRepositoryFactory create(DataModule component, javax.inject.Provider<PlayHistoryDataSource> playHistoryDataSourceProvider) {
    return new PlayHistoryRepositoryFactory(component, playHistoryDataSourceProvider);
  }

  /**
   * Requires a built PlayHistoryDataSource, which PlayHistoryDataSourceFactory can supply from a DAO and a
   * MusicSource.
   */
  public static PlayHistoryRepository providePlayHistoryRepository(DataModule component,
      PlayHistoryDataSource playHistoryDataSource) {
    // Throws NullPointerException when the module returns null, so a caller gets either a
    // repository or an exception.
    return dagger.internal.Preconditions.<PlayHistoryRepository>checkNotNullFromProvides(component.createPlayHistoryRepository(playHistoryDataSource));
  }

  @Override
  public PlayHistoryRepository get() {
    return providePlayHistoryRepository(component, playHistoryDataSourceProvider.get());
  }
}
