package app.feed

/**
 * Text of a post.
 */
data class Message2(val text: String)
