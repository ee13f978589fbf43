package app.di3;

import app.dialog2.ForegroundState;
import app.dialog2.ForegroundTracker;

/**
 * Turns the ForegroundTracker from TrackerFactory into ForegroundState via getTaskMonitor.
 */
public final class ReportFactory implements xl.a_2<ForegroundState> {
  private final AppModule component;

  private final xl.a_2<ForegroundTracker> trackerProvider;

  public ReportFactory(AppModule component, xl.a_2<ForegroundTracker> trackerProvider) {
    this.component = component;
    this.trackerProvider = trackerProvider;
  }

  public static ReportFactory create(AppModule component,
      xl.a_2<ForegroundTracker> trackerProvider) {
    return new ReportFactory(component,trackerProvider);
  }

  public static ForegroundState provideReport(AppModule component, ForegroundTracker tracker) {
    return rk.b_2.<ForegroundState>e(component.getTaskMonitor(tracker));
  }

  @Override
  public ForegroundState get() {
    // The tracker is resolved on every call and passed straight through.
    return provideReport(component, trackerProvider.get());
  }
}
