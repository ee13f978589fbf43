package app.feed.paging

/**
 * Pages made by the app itself rather than read from an answer.
 */
object PageChunkFactory {

    /**
     * A page with no items and a zero position: no page follows it (page 0 of 0; for the feed,
     * dateFrom 0 lies before any feed edge time).
     */
    fun <T> empty(): PageChunk<T> = PageChunk(items = emptyList(), pages = SuggestionItem())
}
