/*
 * One content block holding a key, text, a type string and its entity ranges.
 */
package app.feed

data class NewsBlock(
    val key: String,

    val text: String,

    val type: String,

    val entityRanges: List<NewsBlockEntityRanges>
)
