/*
 * Pairs one page's loaded items with its page number and page count.
 */
package app.feed.paging

class PageChunk<T>(
    val items: List<T>,
    val pages: SuggestionItem,
)
