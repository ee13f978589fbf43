/*
 * Adapts MainMusicDataSource's fresh-tracks listing to the pagination interface, passing the
 * requested page number as a string.
 */
package app.data.source

import app.common.Resource
import app.net.IntPageList
import app.pagination.CoroutinePaginationListChunk
import app.pagination.Page
import app.pagination.PaginationDataSource
import com.app.Track

class FreshTracksPaginationDataSource(
    private val trackDataSource: MainMusicDataSource
) : PaginationDataSource<Track, IntPageList> {

    override suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<Track, IntPageList>> {
        val result = trackDataSource.getTopOrFreshTracks(page.requestedPage.toString(), "fresh")
        // A missing result passes its error on, and a successful response without a page list
        // makes the !! below throw.
        val tracks = result.data ?: return Resource(error = result.error)
        return Resource(data = CoroutinePaginationListChunk(
                tracks.tracks,
                tracks.pageList!!))
    }
}
