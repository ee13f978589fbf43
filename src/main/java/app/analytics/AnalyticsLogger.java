package app.analytics;

import util.params.ParameterHolder;

/**
 * Destination for analytics events, with or without parameters.
 */
public interface AnalyticsLogger {

  /**
   * Logs event with parameters
   */
  void logEvent(String analyticsAction, ParameterHolder props);

  /**
   * Logs event without parameters
   */
  void log(String analyticsAction);
}
