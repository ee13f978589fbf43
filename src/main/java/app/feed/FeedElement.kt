/*
 * One feed entry: its content, numeric id and element type, all mutable.
 */
package app.feed

data class FeedElement(
    var elementPresentation: FeedContent,
    var id: Long,
    var type: FeedElementType,
)
