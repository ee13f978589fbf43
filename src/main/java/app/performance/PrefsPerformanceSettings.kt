package app.performance

import android.content.SharedPreferences

/** Keeps the performance-monitoring switch in the app's preferences; off until the config turns it on. */
class PrefsPerformanceSettings(private val preferences: SharedPreferences) : PerformanceSettings {

    override fun isEnabled(): Boolean = preferences.getBoolean(KEY, false)

    override fun setEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY, enabled).apply()
    }

    private companion object {
        const val KEY = "enablePerformanceMonitoring"
    }
}
