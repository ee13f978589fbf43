/*
 * Holds a missed streaming record as raw ids, a duration, a track time, a cache flag and a
 * playback source. Equality is by value: equals, hashCode and toString all cover the same six
 * fields, so records with equal values match in sets and maps.
 */
package app.analytics.events

import app.playback2.PlaybackSource

class MissedStreamingEvent(
    val trackId: Long,
    val artistId: Long,
    val playbackDuration: Long,
    val trackTimeMilliseconds: Long,
    val cached: Boolean,
    val trackPlace: PlaybackSource
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MissedStreamingEvent) return false

        if (trackId != other.trackId) return false
        if (artistId != other.artistId) return false
        if (playbackDuration != other.playbackDuration) return false
        if (trackTimeMilliseconds != other.trackTimeMilliseconds) return false
        if (cached != other.cached) return false
        if (trackPlace != other.trackPlace) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackId.hashCode()
        result = 31 * result + artistId.hashCode()
        result = 31 * result + playbackDuration.hashCode()
        result = 31 * result + trackTimeMilliseconds.hashCode()
        // The flag counts as 1 or 0. Each field is added to the running result after it is
        // multiplied by 31, so the order of the fields affects the hash.
        result = 31 * result + (if (cached) 1 else 0)
        result = 31 * result + trackPlace.hashCode()
        return result
    }

    override fun toString(): String {
        return "MissedStreamingEvent(trackId=$trackId, artistId=$artistId, playbackDuration=$playbackDuration, trackTimeMilliseconds=$trackTimeMilliseconds, cached=$cached, trackPlace=$trackPlace)"
    }
}
