/*
 * Adapts PlayHistoryDataSource to PaginationDataSource. Every request loads the whole history for
 * the fixed query, whatever page is asked for, and returns it as one chunk marked page 1.
 */
package app.playhistory

import app.common.Resource
import app.net.IntPageList
import app.pagination.CoroutinePaginationListChunk
import app.pagination.Page
import app.pagination.PaginationDataSource
import com.app.Track

class PlayHistoryPaginationDataSource(private val playHistoryDataSource: PlayHistoryDataSource, private val query: String?) :
    PaginationDataSource<Track, IntPageList> {
    override suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<Track, IntPageList>> {
        // The page argument is not used; each call reads the full history again.
        val result = playHistoryDataSource.getTracks(query)
        val tracks = result.data
        return if (tracks != null) {
            Resource(
                data = CoroutinePaginationListChunk(
                    tracks.tracks,
                    IntPageList(
                        page = 1
                    )
                )
            )
        } else {
            // Without data, the source's error is passed on as is.
            Resource(error = result.error)
        }
    }
}
