package app.di3;

import app.notification3.NotificationSettings;
import app.notification3.PermissionReader;
import dagger.internal.Preconditions;

public final class TrackSelectorFactory {
  /**
   * Stateless. The NotificationSettings goes straight into the module's createReadableStore.
   */
  public static PermissionReader provideTrackSelector(HelperModule instance,
      NotificationSettings cacheStore) {
    return Preconditions.checkNotNullFromProvides(instance.createReadableStore(cacheStore));
  }
}
