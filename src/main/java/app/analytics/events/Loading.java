/*
 * Holds the only Loading instance, a stateless TrackEventAction created in the static initializer.
 */
package app.analytics.events;

public final class Loading extends TrackEventAction {
  public static final Loading INSTANCE;

  private Loading() {
    super(null);
  }

  static {
    Loading instance = new Loading();
    INSTANCE = instance;
  }
}
