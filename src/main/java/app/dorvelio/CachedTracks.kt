/*
 * Pairs a track list with the epoch-second time it was cached.
 */
package app.dorvelio

import com.app.Track

data class CachedTracks(
    val tracks: List<Track>,
    val createTimeTracksInSeconds: Long
)
