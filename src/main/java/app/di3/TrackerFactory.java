package app.di3;

import app.dialog2.ForegroundTracker;

/**
 * Supplies ForegroundTracker from createTaskMonitor. ReportFactory turns that tracker into
 * ForegroundState through getTaskMonitor.
 */
public final class TrackerFactory implements xl.a_2<ForegroundTracker> {
  private final AppModule component;

  public TrackerFactory(AppModule component) {
    this.component = component;
  }

  public static TrackerFactory create(AppModule component) {
    return new TrackerFactory(component);
  }

  public static ForegroundTracker provideTracker(AppModule component) {
    return rk.b_2.<ForegroundTracker>e(component.createTaskMonitor());
  }

  @Override
  public ForegroundTracker get() {
    return provideTracker(component);
  }
}
