/*
 * Filters analytics actions down to an allow-list and forwards only those to the EventTracker
 * under the category UserAction, also echoing them to the app Logger. Any other action is dropped
 * silently.
 */
package app.analytics;

import app.resources.Logger;
import app.tracking.EventTracker;

import util.params.ParameterHolder;

import java.util.Collections;
import java.util.List;

public class UserActionLogger implements AnalyticsLogger {

  private EventTracker analytics;

  /**
   * Immutable single-entry list, so only the exact, case-sensitive string search passes.
   */
  private List<String> allowedActions = Collections.singletonList("search");

  public UserActionLogger(EventTracker analytics) {
    this.analytics = analytics;
  }

  @Override
  public void logEvent(String analyticsAction, ParameterHolder props) {
    if (allowedActions.contains(analyticsAction)) {
      analytics.logWithParams("UserAction", analyticsAction, props.getParams());
      Logger.log(getClass().getSimpleName(), analyticsAction + props.getParams().toString());
    }
  }

  @Override
  public void log(String analyticsAction) {
    if (allowedActions.contains(analyticsAction)) {
      analytics.logMessage("UserAction", analyticsAction);
      Logger.log(getClass().getSimpleName(), analyticsAction);
    }
  }
}
