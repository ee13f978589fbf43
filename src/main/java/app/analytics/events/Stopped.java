/*
 * Holds the only Stopped instance, a stateless TrackEventAction created in the static initializer.
 */
package app.analytics.events;

public final class Stopped extends TrackEventAction {
  public static final Stopped INSTANCE;

  private Stopped() {
    super(null);
  }

  static {
    Stopped instance = new Stopped();
    INSTANCE = instance;
  }
}
