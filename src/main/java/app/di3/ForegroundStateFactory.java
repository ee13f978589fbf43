/*
 * Produces ForegroundState by handing a ForegroundTracker to AppModule.getTaskMonitor. get()
 * resolves the tracker from its provider and routes it through the static provideReport. That
 * method calls the module and rejects a null result.
 */
package app.di3;

import app.dialog2.ForegroundState;
import app.dialog2.ForegroundTracker;

/**
 * Turns the ForegroundTracker from ForegroundTrackerFactory into ForegroundState via getTaskMonitor.
 */
public final class ForegroundStateFactory implements javax.inject.Provider<ForegroundState> {
  private final AppModule component;

  /**
   * Queried once per get(). Whether the same tracker comes back each time depends on how this
   * provider was bound.
   */
  private final javax.inject.Provider<ForegroundTracker> trackerProvider;

  public ForegroundStateFactory(AppModule component, javax.inject.Provider<ForegroundTracker> trackerProvider) {
    this.component = component;
    this.trackerProvider = trackerProvider;
  }

  public static ForegroundStateFactory create(AppModule component,
      javax.inject.Provider<ForegroundTracker> trackerProvider) {
    return new ForegroundStateFactory(component,trackerProvider);
  }

  public static ForegroundState provideReport(AppModule component, ForegroundTracker tracker) {
    // getTaskMonitor's return is checked for null. A null ForegroundState ends in
    // NullPointerException here.
    return dagger.internal.Preconditions.<ForegroundState>checkNotNullFromProvides(component.getTaskMonitor(tracker));
  }

  @Override
  public ForegroundState get() {
    // The tracker is resolved on every call and passed straight through.
    return provideReport(component, trackerProvider.get());
  }
}
