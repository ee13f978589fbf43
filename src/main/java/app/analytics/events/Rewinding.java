/*
 * Holds the only Rewinding instance, a stateless TrackTime created in the static initializer.
 */
package app.analytics.events;

public final class Rewinding extends TrackTime {
  public static final Rewinding INSTANCE;

  private Rewinding() {
    super(null);
  }

  static {
    Rewinding instance = new Rewinding();
    INSTANCE = instance;
  }
}
