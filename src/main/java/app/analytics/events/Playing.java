/*
 * Holds the only Playing instance, a stateless TrackEventAction created in the static initializer.
 */
package app.analytics.events;

public final class Playing extends TrackEventAction {
  public static final Playing INSTANCE;

  private Playing() {
    super(null);
  }

  static {
    Playing instance = new Playing();
    INSTANCE = instance;
  }
}
