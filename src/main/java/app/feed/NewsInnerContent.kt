/*
 * Body of a news article: an ordered list of blocks plus entities keyed by string.
 */
package app.feed

data class NewsInnerContent(
    val blocks: List<NewsBlock>,

    val entityMap: Map<String, NewsEntity>
)
