/*
 * Exposes AppModule.createForegroundTracker as a Provider of ForegroundTracker. The factory needs
 * no inputs and keeps only the module reference.
 */
package app.di3;

import app.dialog2.ForegroundTracker;

/**
 * Supplies ForegroundTracker from createForegroundTracker. ForegroundStateFactory turns that tracker into
 * ForegroundState through getTaskMonitor.
 */
public final class ForegroundTrackerFactory implements javax.inject.Provider<ForegroundTracker> {
  private final AppModule component;

  public ForegroundTrackerFactory(AppModule component) {
    this.component = component;
  }

  public static ForegroundTrackerFactory create(AppModule component) {
    return new ForegroundTrackerFactory(component);
  }

  public static ForegroundTracker provideTracker(AppModule component) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null. The same
    // check runs whether the call comes from get() or directly.
    return dagger.internal.Preconditions.<ForegroundTracker>checkNotNullFromProvides(component.createForegroundTracker());
  }

  @Override
  public ForegroundTracker get() {
    return provideTracker(component);
  }
}
