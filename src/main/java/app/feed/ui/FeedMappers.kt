/*
 * Adapts a feed element pagination list into a coroutine pagination source of tracks keyed by
 * PageList.
 */
package app.feed.ui

import app.feed.FeedElementPaginationList
import app.feed.repository.FeedTrackPaginationList
import app.net.PageList
import app.pagination.CoroutinePaginationList
import com.app.Track

fun FeedElementPaginationList.toTrackPagingSource(): CoroutinePaginationList<Track, PageList> {
    return FeedTrackPaginationList(this)
}
