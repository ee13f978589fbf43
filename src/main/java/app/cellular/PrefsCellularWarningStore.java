package app.cellular;

import android.content.SharedPreferences;

/**
 * Keeps the cellular-data warning settings in the app's preferences under keys that start with the
 * given prefix. The warning is on until the user turns it off.
 */
public class PrefsCellularWarningStore implements CellularWarningPreferences {
    private final SharedPreferences preferences;
    private final String prefix;

    public PrefsCellularWarningStore(SharedPreferences preferences, String prefix) {
        this.preferences = preferences;
        this.prefix = prefix;
    }

    @Override
    public boolean isWarningEnabled() {
        return preferences.getBoolean(prefix + "_enabled", true);
    }

    @Override
    public long getLastShowTimestamp() {
        return preferences.getLong(prefix + "_last_show", 0L);
    }

    @Override
    public void setWarningEnabled(boolean enabled) {
        preferences.edit().putBoolean(prefix + "_enabled", enabled).apply();
    }

    @Override
    public void setLastShowTimestamp(long timestamp) {
        preferences.edit().putLong(prefix + "_last_show", timestamp).apply();
    }
}
