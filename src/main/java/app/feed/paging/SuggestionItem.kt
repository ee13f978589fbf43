package app.feed.paging

/**
 * Where a loaded page stands. Lists paged by number (search, music sets) carry the page and the
 * page count; the feed, paged by date, carries the range of its page: dateFrom is the date of its
 * oldest element, where the next page starts, and dateTo the date it was asked from.
 */
data class SuggestionItem(
    val page: Int = 0,
    val pagesCount: Int = 0,
    val dateFrom: Long = 0L,
    val dateTo: Long = 0L,
)
