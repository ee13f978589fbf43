/*
 * Provides a TrackRepository from DataModule.createTrackRepository, fed a SolnotoTrackDataSource
 * and a TrackDatabase. The constructor only stores the module and the two providers, and nothing
 * is fetched until get(). Each get() call pulls a fresh value from each provider and routes both
 * through the static provide method.
 */
package app.di3;

import app.audio.io.TrackDatabase;
import app.data.track.SolnotoTrackDataSource;
import app.data.track.TrackRepository;

public final class TrackRepositoryFactory implements javax.inject.Provider<TrackRepository> {
  private final DataModule component;
  private final javax.inject.Provider<SolnotoTrackDataSource> trackDataSourceProvider;
  private final javax.inject.Provider<TrackDatabase> trackDatabaseProvider;

  public TrackRepositoryFactory(DataModule component, javax.inject.Provider<SolnotoTrackDataSource> trackDataSourceProvider, javax.inject.Provider<TrackDatabase> trackDatabaseProvider) {
    this.component = component;
    this.trackDataSourceProvider = trackDataSourceProvider;
    this.trackDatabaseProvider = trackDatabaseProvider;
  }

  public static TrackRepositoryFactory create(DataModule component, javax.inject.Provider<SolnotoTrackDataSource> trackDataSourceProvider, javax.inject.Provider<TrackDatabase> trackDatabaseProvider) {
    return new TrackRepositoryFactory(component, trackDataSourceProvider, trackDatabaseProvider);
  }

  /**
   * SolnotoTrackDataSource comes before TrackDatabase, both here and in createTrackRepository, so keep
   * the two orders aligned.
   */
  public static TrackRepository provideTrackRepository(DataModule component,
      SolnotoTrackDataSource trackDataSource, TrackDatabase trackDatabase) {
    // The explicit type argument keeps the check typed as TrackRepository. A null from the module
    // throws NullPointerException here instead of reaching the classes that receive the
    // repository.
    return dagger.internal.Preconditions.<TrackRepository>checkNotNullFromProvides(component.createTrackRepository(trackDataSource, trackDatabase));
  }

  @Override
  public TrackRepository get() {
    // The providers are asked in argument order, data source before database.
    return provideTrackRepository(component, trackDataSourceProvider.get(), trackDatabaseProvider.get());
  }
}
