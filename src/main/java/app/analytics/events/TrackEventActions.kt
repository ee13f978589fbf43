package app.analytics.events

// The singletons and value types of the sealed TrackEventAction, TrackTime and PlaybackDuration
// hierarchies. Their Java copies beside this file (Buffering.java ...) can't extend a Kotlin sealed
// class, and the mapper uses the singletons as objects; Java callers keep reading INSTANCE.

object Buffering : TrackEventAction()

object Stopped : TrackEventAction()

object Paused : TrackEventAction()

object Playing : TrackEventAction()

object Seeking : TrackEventAction()

object Failed : TrackEventAction()

object Completed : TrackEventAction()

object Loading : TrackEventAction()

/** The track time of a stream that has ended. */
object Ended : TrackTime()

/** The track time while the user is rewinding. */
object Rewinding : TrackTime()

/** A real position in the track. Equality covers only the millisecond value. */
data class SupportedTrackTime(val trackTimeMilliseconds: Long) : TrackTime()

/** A duration that could not be measured. */
object Unknown : PlaybackDuration()

/** A measured playback duration. Equality covers only the millisecond value. */
data class SupportedPlaybackDuration(val durationMilliseconds: Long) : PlaybackDuration()
