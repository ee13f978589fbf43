/*
 * Sealed root for the track positions an event can report.
 */
package app.analytics.events

sealed class TrackTime
