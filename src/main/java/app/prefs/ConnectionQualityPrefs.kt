/*
 * Stores one on/off flag in shared preferences behind Switchable; it reads false until set, and
 * writes apply asynchronously.
 */
package app.prefs

import android.content.SharedPreferences

class ConnectionQualityPrefs(
    private val sharedPreferences: SharedPreferences
) : Switchable {

    override fun isEnabled(): Boolean = sharedPreferences.getBoolean(PREFS_KEY, false)

    override fun setEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(PREFS_KEY, enabled).apply()
    }

    companion object {
        private const val PREFS_KEY = "IS_CONNECTION_QUALITY_MONITORING_ENABLED"
    }
}
