package equalizerprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import equalizer.BandEqualizer;
import equalizerui.PreferenceEqualizerSettings;

/**
 * Builds the playback service's equalizer over the same preferences the equalizer screen writes
 * (EqualizerModule.provideSharedPreferences).
 */
public final class EqualizerFactory {

    private EqualizerFactory() {
    }

    public static BandEqualizer provideEqualizer(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return new BandEqualizer(new PreferenceEqualizerSettings(preferences), preferences);
    }
}
