package app.di3;

import app.data.history.PlayHistoryDao;
import app.playback2.MusicSource;
import app.playhistory.PlayHistoryDataSource;

public final class TaskFactory implements javax.inject.Provider<PlayHistoryDataSource> {
  /**
   * Argument order matters: the DAO comes before MusicSource, as createPlayHistoryDataSource
   * receives them.
   */
  public static PlayHistoryDataSource provideTask(DataModule component,
      PlayHistoryDao playHistoryDao, MusicSource musicSource) {
    return dagger.internal.Preconditions.<PlayHistoryDataSource>checkNotNullFromProvides(component.createPlayHistoryDataSource(playHistoryDao, musicSource));
  }
}
