package app.di3;

import app.audio.io.TrackDatabase;
import app.data.history.PlayHistoryDao;

public final class ServiceBindingFactory implements javax.inject.Provider<PlayHistoryDao> {
  /**
   * Callers must pass an already built TrackDatabase. This class holds no module or provider.
   */
  public static PlayHistoryDao provideServiceBinding(DataModule component,
      TrackDatabase trackDatabase) {
    return dagger.internal.Preconditions.<PlayHistoryDao>checkNotNullFromProvides(component.createPlayHistoryDao(trackDatabase));
  }
}
