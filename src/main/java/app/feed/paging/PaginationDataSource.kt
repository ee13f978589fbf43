package app.feed.paging

import wk.i_2

interface PaginationDataSource<T> {
    fun loadPage(index: Int): i_2<PageChunk<T>>

    /**
     * Sources that only page by index keep this default; override it to load by start, end and
     * page size.
     */
    fun loadPageRange(start: Long?, end: Long?, pageSize: Int): i_2<PageChunk<T>> =
        i_2.g()
}
