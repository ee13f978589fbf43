/*
 * Feed element kinds with their string values; joinValues returns "Post,MusicSet,News".
 */
package app.feed

enum class FeedElementType(val value: String) {
    POST("Post"),
    MUSICSET("MusicSet"),
    NEWS("News");

    companion object {
        fun joinValues(): String {
            return FeedElementType.values().joinToString(",") { it.value }
        }
    }
}
