package app.player.clicktrack

import com.app.Track

/**
 * Receives a click on a track row's download control (the row bindings' click handler): the track
 * is queued for download, or its queued download is cancelled. fromTop marks a click made in a
 * top-tracks list.
 */
interface PlaybackProgress {
    fun onTrackClick(track: Track, fromTop: Boolean)
}
