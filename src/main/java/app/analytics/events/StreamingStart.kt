/*
 * Analytics event for the start of streaming, passing its TrackTime up to TrackTimedEvent.
 */
package app.analytics.events

data class StreamingStart(override val trackTimeMilliseconds: TrackTime): TrackTimedEvent(trackTimeMilliseconds)
