package app.di3;

import app.playhistory.PlayHistoryDataSource;
import app.playhistory.PlayHistoryRepository;

public final class TaskRunnerFactory implements xl.a_2<PlayHistoryRepository> {
  /**
   * Requires a built PlayHistoryDataSource, which TaskFactory can supply from a DAO and a
   * MusicSource.
   */
  public static PlayHistoryRepository provideTaskRunner(DataModule component,
      PlayHistoryDataSource playHistoryDataSource) {
    return rk.b_2.<PlayHistoryRepository>e(component.createPlayHistoryRepository(playHistoryDataSource));
  }
}
