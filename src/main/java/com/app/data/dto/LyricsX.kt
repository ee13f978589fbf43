/*
 * Holds one lyric entry with its id, numeric type and text.
 */
package com.app.data.dto

data class LyricsX(
    val id: Int,
    val lyricType: Int,
    val text: String
)
