/*
 * Adapts a pagination list of feed elements into a pagination list of tracks. Both the initial
 * chunk stream and loadMore delegate to the wrapped list and flatten each emitted list of elements
 * into their tracks, keeping their order. Elements whose presentation is not a TracksFeedElement
 * add nothing.
 */
package app.feed.repository

import app.feed.FeedElement
import app.feed.FeedElementPaginationList
import app.feed.response.TracksFeedElement
import app.net.IntPageList
import app.net.PageList
import app.pagination.CoroutinePaginationList
import com.app.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class FeedTrackPaginationList(
    private val feedPaginationList: FeedElementPaginationList
) : CoroutinePaginationList<Track, PageList>(
    PlaceholderTrackSource(),
    IntPageList(),
    emptyList()
) {

    /**
     * This value is reported through getChunkSize but is never passed to the wrapped list.
     */
    private val pageSize = 7

    override fun getItemsChunks(): Flow<List<Track>> {
        return feedPaginationList
            .getItemsChunks()
            .map { list: List<FeedElement> ->

                flattenTracks(list)
            }
    }

    override fun getChunkSize(): Int = pageSize

    override suspend fun loadMore(i: Int): Flow<List<Track>> {
        return feedPaginationList
            .loadMore(i)
            .map { list: List<FeedElement> ->
                flattenTracks(list)
            }
    }

    /**
     * Example: one element with 3 tracks, one non-track element and one with 2 tracks give 5
     * tracks, in feed order.
     */
    private fun flattenTracks(list: List<FeedElement>): List<Track> {
        val tracks = mutableListOf<Track>()
        list
            .forEach { feedElement ->
                val tracksFeedElement = feedElement
                    .elementPresentation as? TracksFeedElement
                    ?: return@forEach

                tracks.addAll(tracksFeedElement.tracks)
            }

        return tracks
    }
}
