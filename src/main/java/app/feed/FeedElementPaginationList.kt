/*
 * Pages feed elements through a CoroutinePaginationList that starts with already loaded items.
 * Each page takes its dateFrom from the shared RangePageList. Paging continues only while that
 * dateFrom is greater than the feed edge time, which is read from preferences once, at
 * construction.
 */
package app.feed

import android.content.Context
import app.audio.io.AppPreferences
import app.net.RangePageList
import app.pagination.CoroutinePaginationList
import app.pagination.Page
import app.pagination.PaginationDataSource
import app.util.predicate.isNotEmptyList

class FeedElementPaginationList(
    context: Context,
    private val feedElementPaginationDataSource: PaginationDataSource<FeedElement, RangePageList>,
    private val dataPaginationPageList: RangePageList,
    data: List<FeedElement>
) :
    CoroutinePaginationList<FeedElement, RangePageList>(
        paginationDataSource = feedElementPaginationDataSource,
        pageList = dataPaginationPageList,
        alreadyLoadedItems = data
    ) {

    private val initialThreshold = AppPreferences.getFeedEdgeTime(context)

    private fun getTotalCount(): Long {
        return dataPaginationPageList.dateFrom
    }

    override fun getChunkSize() = 7

    override fun createPage(totalCount: Int): Page {
        // The totalCount argument becomes the chunk size, while dateFrom comes from the page list
        // rather than from the argument.
        return Page(dateFrom = getTotalCount(), chunkSize = totalCount)
    }

    // More pages exist while the list has not reached the feed edge time.
    override fun hasNextPage(): Boolean {
        // For example, a dateFrom of 1000 against a threshold of 900 gives true, while 900 against
        // 900 gives false.
        return getTotalCount() > initialThreshold
    }

    suspend fun loadFirstItemAndSubscribe(onFirstItem: (FeedElement) -> Unit) {
        // Fetches a one-item chunk using a Page built with only chunkSize set, separately from the
        // paging state. If the data is null or the list is empty, onFirstItem is not called.
        val firstChunkResource = feedElementPaginationDataSource.getItemsChunk(Page(chunkSize = 1))
        firstChunkResource.data?.let { firstChunk ->
            if (firstChunk.items.isNotEmptyList()) {
                onFirstItem(firstChunk.items[0])
            }
        }
    }
}
