/*
 * Sealed base type that PlaybackContext pairs with a PlaybackSource.
 */
package app.playback2

sealed class PlaybackAction
