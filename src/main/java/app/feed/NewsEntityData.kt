package app.feed

/**
 * Data of a news entity; src is the entity's source address, "" when the JSON has none.
 */
data class NewsEntityData(
    val src: String
)
