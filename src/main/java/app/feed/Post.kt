/*
 * Feed post that pairs its presentation with a mutable track list for TracksFeedElement.
 */
package app.feed

import app.feed.response.TracksFeedElement
import com.app.Track

data class Post(
    val postPresentation: PostPresentation,
    override var tracks: List<Track>
) : TracksFeedElement
