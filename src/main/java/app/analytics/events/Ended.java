/*
 * Holds the only Ended instance, a stateless TrackTime created in the static initializer.
 */
package app.analytics.events;

public final class Ended extends TrackTime {
  public static final Ended INSTANCE;

  private Ended() {
    super(null);
  }

  static {
    Ended instance = new Ended();
    INSTANCE = instance;
  }
}
