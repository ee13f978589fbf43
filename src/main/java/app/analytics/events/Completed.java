/*
 * Holds the only Completed instance, a stateless TrackEventAction created in the static
 * initializer.
 */
package app.analytics.events;

public final class Completed extends TrackEventAction {
  public static final Completed INSTANCE;

  private Completed() {
    super(null);
  }

  static {
    Completed instance = new Completed();
    INSTANCE = instance;
  }
}
