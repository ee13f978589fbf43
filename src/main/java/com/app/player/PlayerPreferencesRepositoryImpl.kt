/*
 * Translates repeat and shuffle settings to and from a PlaybackToggles store. Repeat mode spans
 * two flags: isPaused marks repeat-one and wins, otherwise isSeekable picks all or off, so with
 * SharedPrefsPlayerPreferences and nothing stored the result is RepeatAllMode. Shuffle is written
 * through setPaused and read through isDucked.
 */
package com.app.player

internal class PlayerPreferencesRepositoryImpl(
        private val playerPreferencesDataSource: PlaybackToggles
) : RepeatController {

    override fun getRepeatMode(): RepeatMode {
        val seekable = playerPreferencesDataSource.isSeekable()
        val isPaused = playerPreferencesDataSource.isPaused()
        return if (isPaused) RepeatMode.RepeatOneMode else {
            if (seekable) RepeatMode.RepeatAllMode
            else RepeatMode.RepeatOffMode
        }
    }

    override fun isShuffleEnabled(): Boolean {
        return playerPreferencesDataSource.isDucked()
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        // Both flags are written for every mode, so a repeat-one mark is cleared when switching to
        // all or off.
        when (repeatMode) {
            RepeatMode.RepeatAllMode -> {
                playerPreferencesDataSource.setSeekable(true)
                playerPreferencesDataSource.setDucked(false)
            }
            RepeatMode.RepeatOneMode -> {
                playerPreferencesDataSource.setSeekable(false)
                playerPreferencesDataSource.setDucked(true)
            }
            RepeatMode.RepeatOffMode -> {
                playerPreferencesDataSource.setSeekable(false)
                playerPreferencesDataSource.setDucked(false)
            }
        }
    }

    override fun setShuffleEnabled(isShuffleEnabled: Boolean) {
        playerPreferencesDataSource.setPaused(isShuffleEnabled)
    }
}
