/*
 * Extends the generic paginated track list so that each loadMore fetches one page through the data
 * source, merges its page list into pageList and appends its tracks.
 */
package app.search

import app.net.IntPageList
import app.pagination.CoroutinePaginationList
import app.pagination.PaginationDataSource
import com.app.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.take

class SearchPaginationList(
    private val paginationDataSource: PaginationDataSource<Track, IntPageList>,
    private var pageList: IntPageList,
    alreadyLoadedItems: List<Track>,
) : CoroutinePaginationList<Track, IntPageList>(paginationDataSource, pageList, alreadyLoadedItems) {

    override suspend fun loadMore(page: Int): Flow<List<Track>> {
        val nextPage = createPage(page)
        val chunk = paginationDataSource.getItemsChunk(nextPage)
        // Without chunk data the items and page state stay unchanged.
        chunk.data?.let {
            pageList.merge(it.pageList)
            appendItems(it.items)
        }
        // take(1) ends the returned flow after its first list.
        return itemsFlow.take(1)
    }
}
