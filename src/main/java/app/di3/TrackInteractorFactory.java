/*
 * Supplies TrackInteractor by delegating to EventDispatcherModule.provideTrackInteractor with no
 * inputs. get() forwards to the static method of the same name, and this factory keeps no instance
 * between calls.
 */
package app.di3;

import app.playback3.TrackInteractor;

public final class TrackInteractorFactory implements javax.inject.Provider<TrackInteractor> {
  private final EventDispatcherModule component;

  public TrackInteractorFactory(EventDispatcherModule component) {
    this.component = component;
  }

  public static TrackInteractorFactory create(EventDispatcherModule component) {
    return new TrackInteractorFactory(component);
  }

  /**
   * Yields a fresh TrackInteractor each call, since EventDispatcherModule always constructs a new
   * one.
   */
  public static TrackInteractor provideTrackInteractor(EventDispatcherModule component) {
    // Throws NullPointerException if the module returns null.
    return dagger.internal.Preconditions.<TrackInteractor>checkNotNullFromProvides(component.provideTrackInteractor());
  }

  @Override
  public TrackInteractor get() {
    return provideTrackInteractor(component);
  }
}
