/*
 * Carries the context of one track event: the track and artist ids, whether the track is cached,
 * the action-type and place contexts, and the list position. A secondary constructor derives the
 * first three values from a Track. Equality and hash cover all six fields.
 */
package app.analytics.events

import com.app.Track
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext
import app.playback2.PlaybackSource

class TrackEventMetadata(
    val trackId: Long,
    val artistId: Long,
    val cached: Boolean,
    val actionTypeContext: ActionTypeContext,
    val placeContext: PlaybackSource,
    var trackListPositionContext: Long
) {
    /**
     * The track counts as cached when hasFilePath() returns true, and the artist id is widened to
     * Long.
     */
    constructor(
        track: Track,
        actionTypeContext: ActionTypeContext,
        placeContext: PlaybackSource,
        trackListPositionContext: Long
    ) : this(
        track.trackId,
        track.artist.id.toLong(),
        track.hasFilePath(),
        actionTypeContext,
        placeContext,
        trackListPositionContext
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackEventMetadata) return false

        if (trackId != other.trackId) return false
        if (artistId != other.artistId) return false
        if (cached != other.cached) return false
        if (actionTypeContext != other.actionTypeContext) return false
        if (placeContext != other.placeContext) return false
        if (trackListPositionContext != other.trackListPositionContext) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackId.hashCode()
        result = 31 * result + artistId.hashCode()
        result = 31 * result + (if (cached) 1 else 0)
        result = 31 * result + actionTypeContext.hashCode()
        result = 31 * result + placeContext.hashCode()
        // trackListPositionContext is a var. Changing it after the object is stored in a
        // hash-based collection changes its hash, and the entry can then no longer be found.
        result = 31 * result + trackListPositionContext.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackEventMetadata(trackId=$trackId, artistId=$artistId, cached=$cached, actionTypeContext=$actionTypeContext, placeContext=$placeContext, trackListPositionContext=$trackListPositionContext)"
    }

}
