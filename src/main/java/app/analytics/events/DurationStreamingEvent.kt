/*
 * Sealed base for timed track events that also carry a playback duration.
 */
package app.analytics.events

sealed class DurationStreamingEvent(
    override val trackTimeMilliseconds: TrackTime,
    open val playbackDuration: PlaybackDuration
) : TrackTimedEvent(trackTimeMilliseconds)
