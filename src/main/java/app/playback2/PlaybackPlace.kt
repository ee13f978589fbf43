package app.playback2

/**
 * The place a track is played or downloaded from: the name several callers give PlaybackSource.
 */
typealias PlaybackPlace = PlaybackSource
