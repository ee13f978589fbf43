/*
 * Builds the equalizer screen's presenter as a private class over EqualizerSettings and an
 * EqualizerRepository; the Context passed to create is not used by it. Switching the equalizer on
 * needs an attached view to show the warning. After detach, selecting a preset or switching off
 * still updates the settings and the repository, and only the view updates are skipped.
 */
package equalizerengine;

import android.content.Context;

import androidx.annotation.NonNull;

import equalizerprefs.EqualizerSettings;
import equalizerpresenter.SubscriptionType;
import presets.Preset;

/**
 * Builds the equalizer screen's presenter. The presenter only changes the settings; the playback
 * service's BandEqualizer watches them and applies them to the playing session.
 */
public final class EqualizerServices {

    private EqualizerServices() {
    }

    public static EqualizerService create(Context context, EqualizerSettings settings, EqualizerRepository repository) {
        return new SettingsEqualizerService(settings, repository);
    }

    private static final class SettingsEqualizerService implements EqualizerService {
        private final EqualizerSettings settings;
        private final EqualizerRepository repository;
        private View view;

        SettingsEqualizerService(EqualizerSettings settings, EqualizerRepository repository) {
            this.settings = settings;
            this.repository = repository;
        }

        @Override
        public void attach(@NonNull View view) {
            this.view = view;
            // Pushes the presets and the current state right away, so a view that attaches again
            // after detach shows the current state without asking for it.
            view.onPresetsLoaded(repository.getPresets());
            view.onEqualizerStateChanged(settings.isEnabled());
        }

        @Override
        public void detach() {
            view = null;
        }

        @Override
        public void toggleEqualizer() {
            // Switching off needs no confirmation and works even with no view attached, while
            // switching on with no view attached does nothing.
            if (settings.isEnabled()) {
                setEnabled(false);
            } else if (view != null) {
                // Turning it on goes through the warning; it stays off unless the user confirms.
                view.showWarning(new SubscriptionType.Callback() {
                    @Override
                    public void confirm() {
                        // The callback calls the presenter, not the view, so if the view has
                        // detached before the user confirms, the settings still change and only
                        // the view update is skipped.
                        setEnabled(true);
                    }
                });
            }
        }

        @Override
        public void selectPreset(@NonNull Preset preset) {
            // Stores the preset's index; BandEqualizer applies it only if the index lies within
            // the device's preset count.
            settings.setPreset(preset.getIndex());
            repository.onPresetSelected(preset);
        }

        /**
         * Writes the settings first, then the repository record, then the view. The settings
         * change is what the playback side watches.
         */
        private void setEnabled(boolean enabled) {
            settings.setEnabled(enabled);
            repository.onEqualizerToggled(enabled);
            if (view != null) {
                view.onEqualizerStateChanged(enabled);
            }
        }
    }
}
