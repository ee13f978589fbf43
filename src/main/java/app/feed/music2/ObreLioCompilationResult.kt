/*
 * One page of compilation sets, its paging counters and an optional name.
 */
package app.feed.music2

import com.app.feed.model.MusicSetBean

data class ObreLioCompilationResult(
    val list: List<MusicSetBean>,
    val page: Int,
    val pagesCount: Int,
    val compilationName: String?
)
