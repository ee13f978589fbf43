package equalizerpresenter;

import androidx.annotation.NonNull;

import java.util.List;

import presets.Preset;

/**
 * Presenter of the equalizer screen: shows the presets and the on/off state, turns the equalizer
 * on (after the warning) or off, and applies a chosen preset. The equalizer graph provides it as an
 * EqualizerService.
 */
public interface SubscriptionType {

    void attach(@NonNull View view);

    void detach();

    void toggleEqualizer();

    void selectPreset(@NonNull Preset preset);

    interface View {
        void onPresetsLoaded(@NonNull List<Preset> presets);

        void onEqualizerStateChanged(boolean equalizerEnabled);

        void onPresetRemoved(@NonNull Preset preset);

        void showWarning(@NonNull Callback callback);
    }

    /**
     * Called when the user confirms the warning shown before the equalizer is turned on.
     */
    interface Callback {
        void confirm();
    }
}
