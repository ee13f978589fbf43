/*
 * Holds the only Failed instance, a stateless TrackEventAction created in the static initializer.
 */
package app.analytics.events;

public final class Failed extends TrackEventAction {
  public static final Failed INSTANCE;

  private Failed() {
    super(null);
  }

  static {
    Failed instance = new Failed();
    INSTANCE = instance;
  }
}
