/*
 * Creates a new TrackInteractor with its no-argument constructor on every call.
 */
package app.di3;

import app.playback3.TrackInteractor;

public final class EventDispatcherModule {
  public final TrackInteractor provideTrackInteractor() {
    return new TrackInteractor();
  }
}
