package app.feed

/**
 * Address of a post's image.
 */
data class ImageUrl(val url: String)
