package app.actions

/**
 * Told of every change the user makes to the library (playlists, favourites, downloads), so that
 * a backup of it can be scheduled.
 */
interface BackupManager {
    fun onUserEvent()
}
