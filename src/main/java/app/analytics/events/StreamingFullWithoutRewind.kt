/*
 * Marks a track streamed in full without rewinding, at a given track time. Equality, hash and text
 * form depend on that time alone, so events with equal times compare equal.
 */
package app.analytics.events

class StreamingFullWithoutRewind(override val trackTimeMilliseconds: TrackTime) : TrackTimedEvent(trackTimeMilliseconds) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamingFullWithoutRewind) return false

        if (trackTimeMilliseconds != other.trackTimeMilliseconds) return false

        return true
    }

    override fun hashCode(): Int {
        return trackTimeMilliseconds.hashCode()
    }

    override fun toString(): String {
        return "StreamingFullWithoutRewind(trackTimeMilliseconds=$trackTimeMilliseconds)"
    }
}
