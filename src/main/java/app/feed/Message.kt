package app.feed

/**
 * Text of a post.
 */
data class Message(val text: String)
