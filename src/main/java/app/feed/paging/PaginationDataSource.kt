/*
 * Loads pages by index; range loading defaults to an empty Maybe.
 */
package app.feed.paging

import io.reactivex.Maybe

interface PaginationDataSource<T> {
    fun loadPage(index: Int): Maybe<PageChunk<T>>

    fun loadPageRange(start: Long?, end: Long?, pageSize: Int): Maybe<PageChunk<T>> =
        Maybe.empty()
}
