/*
 * Entity entry of news content: a type string and its NewsEntityData.
 */
package app.feed

data class NewsEntity(
    val type: String,

    val data: NewsEntityData
)
