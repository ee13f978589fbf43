/*
 * Holds the only Buffering instance, a stateless TrackEventAction created in the static
 * initializer.
 */
package app.analytics.events;

public final class Buffering extends TrackEventAction {
  public static final Buffering INSTANCE;

  private Buffering() {
    super(null);
  }

  static {
    Buffering instance = new Buffering();
    INSTANCE = instance;
  }
}
