/*
 * Identifies a feed post by id and element type as a TrackPlaceBase.
 */
package app.playback2

import app.feed.FeedElementType

data class OnlineFeedPost(
    val feedPostId: Long,
    val elementType: FeedElementType
) : TrackPlaceBase()
