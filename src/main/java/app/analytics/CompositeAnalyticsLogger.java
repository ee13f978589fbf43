/*
 * Fans every analytics call out to each wrapped logger, in the order given at construction. With
 * no loggers a call does nothing, and an exception from one logger stops the rest.
 */
package app.analytics;

import util.params.ParameterHolder;

public class CompositeAnalyticsLogger implements AnalyticsLogger {

  private final AnalyticsLogger[] loggers;

  public CompositeAnalyticsLogger(AnalyticsLogger... loggers) {
    this.loggers = loggers;
  }

  @Override
  public void logEvent(String analyticsAction, ParameterHolder props) {
    for (AnalyticsLogger log : loggers) {
      log.logEvent(analyticsAction, props);
    }
  }

  @Override
  public void log(String analyticsAction) {
    for (AnalyticsLogger log : loggers) {
      log.log(analyticsAction);
    }
  }
}
