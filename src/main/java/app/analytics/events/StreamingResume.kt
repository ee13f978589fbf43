/*
 * Marks a streaming resume at a given track time. Equality, hash and text form depend on that time
 * alone, so two resumes at the same time are equal.
 */
package app.analytics.events

class StreamingResume(override val trackTimeMilliseconds: TrackTime) : TrackTimedEvent(trackTimeMilliseconds) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamingResume) return false

        if (trackTimeMilliseconds != other.trackTimeMilliseconds) return false

        return true
    }

    override fun hashCode(): Int {
        return trackTimeMilliseconds.hashCode()
    }

    override fun toString(): String {
        return "StreamingResume(trackTimeMilliseconds=$trackTimeMilliseconds)"
    }
}
