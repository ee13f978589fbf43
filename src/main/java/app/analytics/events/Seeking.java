/*
 * Holds the only Seeking instance, a stateless TrackEventAction created in the static initializer.
 */
package app.analytics.events;

public final class Seeking extends TrackEventAction {
  public static final Seeking INSTANCE;

  private Seeking() {
    super(null);
  }

  static {
    Seeking instance = new Seeking();
    INSTANCE = instance;
  }
}
