/*
 * Stores the equalizer's on/off flag and preset index under two keys of the given
 * SharedPreferences and reads them back with defaults while unset. Writes use apply(), so the new
 * value is visible in memory at once and reaches disk later.
 */
package equalizerui;

import android.content.SharedPreferences;

import equalizerprefs.EqualizerSettings;

/**
 * Keeps the equalizer settings in the default SharedPreferences, where the playback service's
 * BandEqualizer reads and watches them.
 */
public class PreferenceEqualizerSettings implements EqualizerSettings {
    /**
     * Changing either key string leaves values stored under the old key unread, so the settings
     * fall back to their defaults.
     */
    public static final String KEY_ENABLED = "equalizer_enabled";
    public static final String KEY_PRESET = "equalizer_preset";

    private final SharedPreferences preferences;

    public PreferenceEqualizerSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean isEnabled() {
        // Off until the first write.
        return preferences.getBoolean(KEY_ENABLED, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    @Override
    public int getPreset() {
        return preferences.getInt(KEY_PRESET, NO_PRESET);
    }

    @Override
    public void setPreset(int preset) {
        preferences.edit().putInt(KEY_PRESET, preset).apply();
    }
}
