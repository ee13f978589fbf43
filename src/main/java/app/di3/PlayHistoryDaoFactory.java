/*
 * First link of the play-history chain. A TrackDatabase from its provider is passed to
 * DataModule.createPlayHistoryDao, and the DAO type is what PlayHistoryDataSourceFactory takes.
 * get() resolves the database on every call and delegates to the static providePlayHistoryDao.
 */
package app.di3;

import app.audio.io.TrackDatabase;
import app.data.history.PlayHistoryDao;

public final class PlayHistoryDaoFactory implements javax.inject.Provider<PlayHistoryDao> {
  private final DataModule component;
  private final javax.inject.Provider<TrackDatabase> trackDatabaseProvider;

  public PlayHistoryDaoFactory(DataModule component, javax.inject.Provider<TrackDatabase> trackDatabaseProvider) {
    this.component = component;
    this.trackDatabaseProvider = trackDatabaseProvider;
  }

  public static PlayHistoryDaoFactory create(DataModule component, javax.inject.Provider<TrackDatabase> trackDatabaseProvider) {
    return new PlayHistoryDaoFactory(component, trackDatabaseProvider);
  }

  /**
   * Callers must pass an already built TrackDatabase. This class holds no module or provider.
   */
  public static PlayHistoryDao providePlayHistoryDao(DataModule component,
      TrackDatabase trackDatabase) {
    // The module's result must be non-null; otherwise checkNotNullFromProvides throws
    // NullPointerException.
    return dagger.internal.Preconditions.<PlayHistoryDao>checkNotNullFromProvides(component.createPlayHistoryDao(trackDatabase));
  }

  @Override
  public PlayHistoryDao get() {
    return providePlayHistoryDao(component, trackDatabaseProvider.get());
  }
}
