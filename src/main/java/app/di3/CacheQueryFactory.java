package app.di3;

import app.cache.PermissionPreference;
import app.cache.PermissionSetter;
import rk.b_2;

public final class CacheQueryFactory {
  /**
   * Keeps no state. The module and the PermissionPreference are supplied by the caller.
   */
  public static PermissionSetter provideQuery(HelperModule instance,
      PermissionPreference cipherWrapper) {
    return b_2.e(instance.createSettingsStore(cipherWrapper));
  }
}
