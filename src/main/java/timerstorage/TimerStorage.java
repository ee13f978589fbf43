package timerstorage;

import android.content.SharedPreferences;

/**
 * Remembers the length of the last timer started, so the dial opens on it next time.
 */
public class TimerStorage {
    private static final String KEY_LAST_SECONDS = "timer_last_seconds";

    private final SharedPreferences preferences;

    public TimerStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getLastSeconds() {
        return preferences.getInt(KEY_LAST_SECONDS, 0);
    }

    public void setLastSeconds(int seconds) {
        preferences.edit().putInt(KEY_LAST_SECONDS, seconds).apply();
    }
}
