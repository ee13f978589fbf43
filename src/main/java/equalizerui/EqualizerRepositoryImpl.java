package equalizerui;

import android.media.audiofx.Equalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.AnalyticsLogger;
import app.resources.Logger;
import equalizerengine.EqualizerRepository;
import presets.Preset;
import util.params.ParameterHolder;

/**
 * Reads the presets from the platform equalizer (a short-lived instance on the output mix) and
 * logs the user's choices to analytics.
 */
public class EqualizerRepositoryImpl implements EqualizerRepository {
    private static final String TAG = "EqualizerRepository";

    private final AnalyticsLogger analyticsLogger;

    public EqualizerRepositoryImpl(AnalyticsLogger analyticsLogger) {
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public List<Preset> getPresets() {
        Equalizer equalizer = null;
        try {
            equalizer = new Equalizer(0, 0);
            short count = equalizer.getNumberOfPresets();
            List<Preset> presets = new ArrayList<>(count);
            for (short i = 0; i < count; i++) {
                presets.add(new Preset(i, equalizer.getPresetName(i)));
            }
            return presets;
        } catch (RuntimeException e) {
            // The device has no equalizer effect, or it is taken: no presets to offer.
            Logger.error(TAG, e);
            return Collections.emptyList();
        } finally {
            if (equalizer != null) {
                equalizer.release();
            }
        }
    }

    @Override
    public void onEqualizerToggled(boolean enabled) {
        analyticsLogger.log(enabled ? "equalizer_on" : "equalizer_off");
    }

    @Override
    public void onPresetSelected(Preset preset) {
        ParameterHolder params = new ParameterHolder();
        params.putParam("preset_name", preset.getName());
        analyticsLogger.logEvent("equalizer_preset", params);
    }
}
