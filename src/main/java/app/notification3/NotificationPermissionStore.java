/*
 * Keeps one boolean permission flag in SharedPreferences, and isEnabled reports that same flag.
 */
package app.notification3;

import android.content.SharedPreferences;

public class NotificationPermissionStore implements PermissionStore {

  private final SharedPreferences preferences;

  public NotificationPermissionStore(SharedPreferences preferences) {
    this.preferences = preferences;
  }

  @Override
  public void setPermission(boolean granted) {
    // apply writes to disk in the background, but reads in this process see the new value at once.
    preferences.edit().putBoolean("foreground_streaming_notification_permission", granted).apply();
  }

  @Override
  public boolean isPermissionGranted() {
    // Defaults to true, so the permission counts as granted until it is set to false.
    return preferences.getBoolean("foreground_streaming_notification_permission", true);
  }

  /** The feature is on while the permission is granted. */
  @Override
  public boolean isEnabled() {
    return isPermissionGranted();
  }
}
