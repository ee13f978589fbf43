package app.remoteconfig

import android.content.SharedPreferences

/** Keeps the remote config in the app's preferences. */
class PrefsRemoteConfigStore(private val preferences: SharedPreferences) : RemoteConfigStore
