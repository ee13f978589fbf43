/*
 * Loads the first feed chunk of seven elements and wraps it, together with the data source and its
 * page info, in a FeedElementPaginationList. A failed load returns the error alone.
 */
package app.feed4

import android.content.Context
import app.common.Resource
import app.feed.FeedElement
import app.feed.FeedElementPaginationList
import app.net.RangePageList
import app.pagination.Page
import app.pagination.PaginationDataSource

class FeedElementInteractor(
    private val applicationContext: Context,
    private val dataSource: PaginationDataSource<FeedElement, RangePageList>
) {

    /**
     * Загружает страницу элементов ленты и собирает из неё пагинируемый список.
     */
    suspend fun getFeedElementPaginationList(): Resource<FeedElementPaginationList> {
        // The data source is passed on with the result, so the list can request further chunks
        // after this first one.
        val result = dataSource.getItemsChunk(Page(chunkSize = 7))
        val data = result.data
        if (data != null) {
            return Resource(FeedElementPaginationList(applicationContext, dataSource, data.pageList, data.items))
        } else {
            return Resource(error = result.error)
        }
    }

}
