package app.di3;

import app.audio.io.TrackDatabase;
import app.data.track.TrackDataSource;
import app.data.track.TrackRepository;

public final class SyncFactory implements javax.inject.Provider<TrackRepository> {
  /**
   * TrackDataSource comes before TrackDatabase, both here and in createTrackRepository, so keep
   * the two orders aligned.
   */
  public static TrackRepository provideSync(DataModule component,
      TrackDataSource trackDataSource, TrackDatabase trackDatabase) {
    return dagger.internal.Preconditions.<TrackRepository>checkNotNullFromProvides(component.createTrackRepository(trackDataSource, trackDatabase));
  }
}
