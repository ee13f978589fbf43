/*
 * Read side of the settings: sizes, limits, flags, priority, threshold, retries and timestamps.
 */
package app.ads4;

public interface SettingsReader {
  int getMaxSize();
  int getLimit();
  boolean isEnabled();
  int getMinSize();
  int getPriority();
  boolean isVisible();
  int getThreshold();
  int getRetryCount();
  long getTimestamp();
  long getLastUpdate();
}
