/*
 * Stores three playback toggles as booleans in SharedPreferences, one key each, every setter
 * writing through an edit block. Keys pair across method names: isDucked and setPaused share
 * isShuffle, isPaused and setDucked share isReplayOne, and only isSeekable and setSeekable use
 * isReplay, which reads true when unset.
 */
package com.app.player

import android.content.SharedPreferences
import androidx.core.content.edit

internal class SharedPrefsPlayerPreferences(
        private val sharedPreferences: SharedPreferences
) : PlaybackToggles {

    override fun isDucked() = sharedPreferences.getBoolean(KEY_SHUFFLE, false)

    override fun isPaused() = sharedPreferences.getBoolean(KEY_REPEAT_ONE, false)

    override fun isSeekable() = sharedPreferences.getBoolean(KEY_REPLAY, true)

    override fun setDucked(ducked: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_REPEAT_ONE, ducked)
        }
    }

    override fun setPaused(paused: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_SHUFFLE, paused)
        }
    }

    override fun setSeekable(seekable: Boolean) {
        sharedPreferences.edit {
            putBoolean(KEY_REPLAY, seekable)
        }
    }

    companion object {
        private const val KEY_SHUFFLE = "isShuffle"
        private const val KEY_REPLAY = "isReplay"
        private const val KEY_REPEAT_ONE = "isReplayOne"
    }
}
