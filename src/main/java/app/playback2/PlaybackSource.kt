/*
 * Common parent of all playback origins compared by MusicSource.
 */
package app.playback2

sealed class PlaybackSource
