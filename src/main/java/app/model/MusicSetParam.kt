/*
 * Sealed root of the music set selectors that MusicSetLoader.load branches on.
 */
package app.model

sealed class MusicSetParam
