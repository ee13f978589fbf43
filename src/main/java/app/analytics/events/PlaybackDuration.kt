/*
 * Sealed root for the playback durations a streaming event can report.
 */
package app.analytics.events

sealed class PlaybackDuration
