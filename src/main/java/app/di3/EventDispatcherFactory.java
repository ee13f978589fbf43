package app.di3;

import app.playback3.TrackInteractor;

public final class EventDispatcherFactory implements javax.inject.Provider<TrackInteractor> {
  /**
   * Yields a fresh TrackInteractor each call, since EventDispatcherModule always constructs a new
   * one.
   */
  public static TrackInteractor provideEventDispatcher(EventDispatcherModule component) {
    return dagger.internal.Preconditions.<TrackInteractor>checkNotNullFromProvides(component.provideEventDispatcher());
  }
}
