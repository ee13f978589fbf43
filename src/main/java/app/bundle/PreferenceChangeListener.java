/*
 * Relays every SharedPreferences change notification to the static
 * ZNPlayerFragmentActivity.preferenceChanged. It passes the changed preferences and key along with
 * the activity held from construction.
 */
package app.bundle;

import android.content.SharedPreferences;

import com.app.ui.fragments.ZNPlayerFragmentActivity;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ZNPlayerFragmentActivity activity;

    public PreferenceChangeListener(ZNPlayerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        ZNPlayerFragmentActivity.preferenceChanged(this.activity, preferences, key);
    }
}
