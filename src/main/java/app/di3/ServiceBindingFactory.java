package app.di3;

import app.audio.io.TrackDatabase;
import app.data.history.PlayHistoryDao;

public final class ServiceBindingFactory implements xl.a_2<PlayHistoryDao> {
  /**
   * Callers must pass an already built TrackDatabase. This class holds no module or provider.
   */
  public static PlayHistoryDao provideServiceBinding(DataModule component,
      TrackDatabase trackDatabase) {
    return rk.b_2.<PlayHistoryDao>e(component.createPlayHistoryDao(trackDatabase));
  }
}
