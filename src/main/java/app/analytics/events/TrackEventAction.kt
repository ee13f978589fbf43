/*
 * Sealed root of every action a TrackEvent can carry, timed or not.
 */
package app.analytics.events

sealed class TrackEventAction
