/*
 * Sealed base for actions that carry a track time, which the mapper reads for the stats event.
 */
package app.analytics.events

sealed class TrackTimedEvent(open val trackTimeMilliseconds: TrackTime) : TrackEventAction()
