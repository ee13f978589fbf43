/*
 * Serves the top-track chart to the pagination layer one page per call, requesting mode "top" from
 * MainMusicDataSource and repackaging the result as a list chunk.
 */
package app.data.source

import app.common.Resource
import app.net.IntPageList
import app.pagination.CoroutinePaginationListChunk
import app.pagination.Page
import app.pagination.PaginationDataSource
import com.app.Track

class TopTrackListPaginationDataSource(
    private val mainMusicDataSource: MainMusicDataSource
) : PaginationDataSource<Track, IntPageList> {

    override suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<Track, IntPageList>> {
        // The page number is sent as text, so page 3 becomes "3".
        val result = mainMusicDataSource.getTopOrFreshTracks(page.requestedPage.toString(), "top")
        val tracks = result.data

        // Missing data counts as failure and its error is passed on; when data is present, a null
        // pageList throws.
        return if (tracks != null) {
            Resource<CoroutinePaginationListChunk<Track, IntPageList>>(
                data = CoroutinePaginationListChunk(items = tracks.tracks, pageList = tracks.pageList!!)
            )
        } else {
            Resource(error = result.error)
        }
    }
}
