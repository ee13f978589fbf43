/*
 * Pairs lyric entries with a separate list of original text lines.
 */
package com.app.data.dto

data class Lyrics(
    val lyricsList: List<LyricsX>,
    val original: List<String>
)
