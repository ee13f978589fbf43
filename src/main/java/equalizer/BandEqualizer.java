/*
 * Holds at most one Equalizer effect at a time. attachSession releases any earlier effect, creates
 * a new one on the given session and starts listening for preference changes; release stops
 * listening and frees the effect. applySettings is the one place where the stored preset and the
 * enabled flag reach the effect, and it does nothing while no effect exists.
 */
package equalizer;

import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;

import app.resources.Logger;
import equalizerprefs.EqualizerSettings;
import equalizerui.PreferenceEqualizerSettings;

/**
 * The equalizer of the playing audio session. It applies the stored settings when a session is
 * attached and again whenever the equalizer screen changes them, until release.
 */
public class BandEqualizer {
    private static final String TAG = "BandEqualizer";

    private final EqualizerSettings settings;
    private final SharedPreferences preferences;
    private Equalizer equalizer;

    /**
     * Kept in a field: SharedPreferences holds its listeners weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener settingsListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Only the enabled key and the preset key trigger a reapply; any other key in
                    // the same preferences is ignored.
                    if (PreferenceEqualizerSettings.KEY_ENABLED.equals(key)
                            || PreferenceEqualizerSettings.KEY_PRESET.equals(key)) {
                        applySettings();
                    }
                }
            };

    public BandEqualizer(EqualizerSettings settings, SharedPreferences preferences) {
        this.settings = settings;
        this.preferences = preferences;
    }

    public void attachSession(int audioSessionId) {
        // The previous effect is freed before a new one is created, so attaching twice never
        // leaves two effects alive.
        releaseEqualizer();
        try {
            equalizer = new Equalizer(0, audioSessionId);
        } catch (RuntimeException e) {
            // No equalizer effect on this device: playback goes on without it.
            Logger.error(TAG, e);
            // Returns before the listener is registered, with equalizer already null from
            // releaseEqualizer. If an earlier attach registered the listener, it stays registered,
            // but applySettings then returns early.
            return;
        }
        preferences.registerOnSharedPreferenceChangeListener(settingsListener);
        applySettings();
    }

    public void release() {
        preferences.unregisterOnSharedPreferenceChangeListener(settingsListener);
        releaseEqualizer();
    }

    private void applySettings() {
        if (equalizer == null) {
            return;
        }
        try {
            int preset = settings.getPreset();
            // Out-of-range values, including negative ones, are skipped and leave the effect's
            // current preset in place; with 10 presets, index 9 is applied and index 10 is
            // ignored.
            if (preset >= 0 && preset < equalizer.getNumberOfPresets()) {
                equalizer.usePreset((short) preset);
            }
            // The enabled state is applied even when the preset was skipped.
            equalizer.setEnabled(settings.isEnabled());
        } catch (RuntimeException e) {
            // Failures in the effect calls are logged and do not reach playback.
            Logger.error(TAG, e);
        }
    }

    private void releaseEqualizer() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }
}
