package app.di3;

import app.playback3.TrackInteractor;

public final class EventDispatcherFactory implements xl.a_2<TrackInteractor> {
  /**
   * Yields a fresh TrackInteractor each call, since EventDispatcherModule always constructs a new
   * one.
   */
  public static TrackInteractor provideEventDispatcher(EventDispatcherModule component) {
    return rk.b_2.<TrackInteractor>e(component.provideEventDispatcher());
  }
}
