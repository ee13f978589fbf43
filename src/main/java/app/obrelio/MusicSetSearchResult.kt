package app.obrelio

import com.app.feed.model.MusicSetBean

/**
 * Result of music set search
 */
data class MusicSetSearchResult(
    val list: List<MusicSetBean>,
    val page: Int,
    val pagesCount: Int
)
