/*
 * Holds the only Paused instance, a stateless TrackEventAction created in the static initializer.
 */
package app.analytics.events;

public final class Paused extends TrackEventAction {
  public static final Paused INSTANCE;

  private Paused() {
    super(null);
  }

  static {
    Paused instance = new Paused();
    INSTANCE = instance;
  }
}
