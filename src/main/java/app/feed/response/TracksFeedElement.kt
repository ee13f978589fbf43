/*
 * A kind of feed content that carries a list of tracks.
 */
package app.feed.response

import app.feed.FeedContent

import com.app.Track

interface TracksFeedElement : FeedContent {
    val tracks: List<Track>
}
