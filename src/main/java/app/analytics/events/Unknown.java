/*
 * Holds the only Unknown instance, a PlaybackDuration with no length, created in the static
 * initializer.
 */
package app.analytics.events;

public final class Unknown extends PlaybackDuration {
  public static final Unknown INSTANCE;

  private Unknown() {
    super(null);
  }

  static {
    Unknown instance = new Unknown();
    INSTANCE = instance;
  }
}
