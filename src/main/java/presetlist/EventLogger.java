package presetlist;

import androidx.annotation.NonNull;

import presets.Preset;

/**
 * Receives the preset that the user taps in a PresetAdapter.
 */
public interface EventLogger {
    void onPresetSelected(@NonNull Preset preset);
}
