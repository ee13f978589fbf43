/*
 * Builds a PermissionReader from a PermissionStore through HelperModule.createPermissionReader.
 * The class offers only a static method and does not implement Provider.
 */
package app.di3;

import app.notification3.PermissionStore;
import app.notification3.PermissionReader;
import dagger.internal.Preconditions;

public final class PermissionReaderFactory {
  /**
   * Stateless. The PermissionStore goes straight into the module's createPermissionReader.
   */
  public static PermissionReader provideTrackSelector(HelperModule instance,
      PermissionStore cacheStore) {
    return Preconditions.checkNotNullFromProvides(instance.createPermissionReader(cacheStore));
  }
}
