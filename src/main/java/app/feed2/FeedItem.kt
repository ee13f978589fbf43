package app.feed2

/**
 * A row of the music-set list of the search results: a music set (type 1) or the "load more"
 * row (type 2).
 */
interface FeedItem {
    fun getType(): Int
}
