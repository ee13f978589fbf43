/*
 * Contract for starting named timed analytics events and later ending them, with optional
 * parameters.
 */
package app.analytics;

import util.params.ParameterHolder;

public interface TimedEventLogger {

  void endTimedEvent(String s);

  void endTimedEventWithParams(String name, ParameterHolder props);

  void logTimedEventWithParams(String name, ParameterHolder props);

  void logTimedEvent(String key);
}
