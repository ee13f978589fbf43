/*
 * Display data for a post: an id plus an optional image URL and message.
 */
package app.feed

data class PostPresentation(
    val id: PostId,

    val imageUrl: ImageUrl?,

    val message: Message?
)
