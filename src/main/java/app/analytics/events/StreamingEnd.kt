/*
 * Marks the end of streaming with both a track time and a playback duration. Because it extends
 * the duration-bearing base, the mapper reads both values from it. Equality and hash combine the
 * two values, so two end events match only when both agree.
 */
package app.analytics.events

class StreamingEnd(
    override val trackTimeMilliseconds: TrackTime,
    override val playbackDuration: PlaybackDuration
) : DurationStreamingEvent(trackTimeMilliseconds, playbackDuration) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamingEnd) return false

        if (trackTimeMilliseconds != other.trackTimeMilliseconds) return false
        if (playbackDuration != other.playbackDuration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trackTimeMilliseconds.hashCode()
        result = 31 * result + playbackDuration.hashCode()
        return result
    }

    override fun toString(): String {
        return "StreamingEnd(trackTimeMilliseconds=$trackTimeMilliseconds, playbackDuration=$playbackDuration)"
    }
}
