package app.playback2

/** Sealed base for track places. */
sealed class TrackPlaceBase : PlaybackSource()
