/*
 * Keeps the explicit-permission flag in SharedPreferences under EXPLICIT_PERMISSION, with a copy
 * held in memory. The first isEnabled call reads the preference, defaulting to true when it is
 * absent, and later calls return the copy. setExplicitPermission replaces the copy and saves it.
 */
package app.cache;

import android.content.SharedPreferences;

import javax.annotation.Nullable;

public class SharedPrefsPermission implements PermissionPreference {
    /**
     * The field is null until the flag is first read or set; after that it takes the place of the
     * stored preference.
     */
    @Nullable
    private Boolean explicitPermission;
    private final SharedPreferences prefs;

    public SharedPrefsPermission(SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
    }

    @Override // app.cache.PermissionCheck
    public boolean isEnabled() {
        if (this.explicitPermission == null) {
            this.explicitPermission = Boolean.valueOf(this.prefs.getBoolean("EXPLICIT_PERMISSION", true));
        }
        return this.explicitPermission.booleanValue();
    }

    @Override // app.cache.PermissionSetter
    public void setExplicitPermission(boolean permitted) {
        this.explicitPermission = Boolean.valueOf(permitted);
        // apply() writes in the background, but isEnabled sees the new value at once through the
        // field.
        this.prefs.edit().putBoolean("EXPLICIT_PERMISSION", this.explicitPermission.booleanValue()).apply();
    }
}
