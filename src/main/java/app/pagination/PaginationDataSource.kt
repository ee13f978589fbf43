package app.pagination

import app.common.Resource
import app.net.Status2

/**
 * Loads one chunk of items for a page, with the page state to merge into the list's page list.
 */
interface PaginationDataSource<T, P : Status2> {

	suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<T, P>>
}
