/*
 * Adapts SearchDataSource to the pagination interface: each requested page number is searched with
 * the fixed query, and the response's tracks and page list become one chunk. Without data only the
 * error is passed on, which can be null when the page number is not positive.
 */
package app.search

import app.common.Resource
import app.net.IntPageList
import app.pagination.CoroutinePaginationListChunk
import app.pagination.Page
import app.pagination.PaginationDataSource
import com.app.Track

class SearchPaginationDataSource(
    private val searchDataSource: SearchDataSource,
    private val query: String,
) : PaginationDataSource<Track, IntPageList> {

    override suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<Track, IntPageList>> {
        val searchResource = searchDataSource.getCoroutineSearchResponse(page.requestedPage, query)
        val responseDto = searchResource.data
        return if (responseDto != null) {
            Resource(CoroutinePaginationListChunk(responseDto.tracks, responseDto.pageList))
        } else {
            Resource(error = searchResource.error)
        }
    }

}
