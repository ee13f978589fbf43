/*
 * Abstract route base that keeps its music set URL private to this class.
 */
package app.music.source

abstract class MusicSetSource(
    private val musicSetUrl: String
) : Route
