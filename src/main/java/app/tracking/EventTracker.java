package app.tracking;

import java.util.Map;

/**
 * Takes user actions for the app's own event log: an action alone, or with parameters.
 */
public interface EventTracker {

    void logMessage(String category, String action);

    void logWithParams(String category, String action, Map<String, String> params);
}
