/*
 * Marks a streaming destroy at a given track time. Equality, hash and text form depend on that
 * time alone, so two destroys at the same time are equal.
 */
package app.analytics.events

class StreamingDestroy(override val trackTimeMilliseconds: TrackTime) : TrackTimedEvent(trackTimeMilliseconds) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamingDestroy) return false

        if (trackTimeMilliseconds != other.trackTimeMilliseconds) return false

        return true
    }

    override fun hashCode(): Int {
        return trackTimeMilliseconds.hashCode()
    }

    override fun toString(): String {
        return "StreamingDestroy(trackTimeMilliseconds=$trackTimeMilliseconds)"
    }
}
