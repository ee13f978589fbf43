/*
 * Pairs a track's metadata with the action that happened to it. TrackEventLogger maps this pair to
 * a stats event. Equality and hash cover both parts, so identical events compare equal.
 */
package app.analytics.events

class TrackEvent(val trackEventMetadata: TrackEventMetadata, val action: TrackEventAction) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackEvent) return false

        if (trackEventMetadata != other.trackEventMetadata) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackEventMetadata.hashCode()
        result = 31 * result + action.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrackEvent(trackEventMetadata=$trackEventMetadata, action=$action)"
    }
}
