package app.di3;

import app.playhistory.PlayHistoryDataSource;
import app.playhistory.PlayHistoryRepository;

public final class TaskRunnerFactory implements javax.inject.Provider<PlayHistoryRepository> {
  /**
   * Requires a built PlayHistoryDataSource, which TaskFactory can supply from a DAO and a
   * MusicSource.
   */
  public static PlayHistoryRepository provideTaskRunner(DataModule component,
      PlayHistoryDataSource playHistoryDataSource) {
    return dagger.internal.Preconditions.<PlayHistoryRepository>checkNotNullFromProvides(component.createPlayHistoryRepository(playHistoryDataSource));
  }
}
