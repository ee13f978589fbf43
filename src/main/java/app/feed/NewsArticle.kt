/*
 * News item with a preview image, a title and block content; its track list satisfies
 * TracksFeedElement.
 */
package app.feed

import app.feed.response.TracksFeedElement
import com.app.Track

data class NewsArticle(
    val id: String,

    val imagePreview: String,

    val title: String,

    val contentJson: NewsInnerContent,

    override var tracks: List<Track>
) : TracksFeedElement
