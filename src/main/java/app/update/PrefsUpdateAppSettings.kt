package app.update

import android.content.SharedPreferences

/** Keeps the update link in the app's preferences under "appLink". */
class PrefsUpdateAppSettings(private val preferences: SharedPreferences) : UpdateAppSettings {
    override var appLink: String?
        get() = preferences.getString("appLink", null)
        set(value) {
            preferences.edit().putString("appLink", value).apply()
        }
}
