package app.di3;

import app.notification3.NotificationSettings;
import app.notification3.PermissionReader;
import rk.b_2;

public final class TrackSelectorFactory {
  /**
   * Stateless. The NotificationSettings goes straight into the module's createReadableStore.
   */
  public static PermissionReader provideTrackSelector(HelperModule instance,
      NotificationSettings cacheStore) {
    return b_2.e(instance.createReadableStore(cacheStore));
  }
}
