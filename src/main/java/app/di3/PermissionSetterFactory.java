/*
 * Holds only a static helper. It has HelperModule build a PermissionSetter from a
 * PermissionPreference and rejects a null result.
 */
package app.di3;

import app.cache.PermissionPreference;
import app.cache.PermissionSetter;
import dagger.internal.Preconditions;

public final class PermissionSetterFactory {
  public static PermissionSetter provideQuery(HelperModule instance,
      PermissionPreference cipherWrapper) {
    return Preconditions.checkNotNullFromProvides(instance.createPermissionSetter(cipherWrapper));
  }
}
