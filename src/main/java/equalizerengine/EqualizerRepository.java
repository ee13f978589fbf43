package equalizerengine;

import java.util.List;

import presets.Preset;

/**
 * The presets the device equalizer offers, and the record of the user's equalizer choices.
 */
public interface EqualizerRepository {
    List<Preset> getPresets();

    void onEqualizerToggled(boolean enabled);

    void onPresetSelected(Preset preset);
}
