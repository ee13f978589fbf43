package app.pagination

import app.common.Resource
import app.net.PageList

/**
 * Loads one chunk of items for a page, with the page state to merge into the list's page list.
 */
interface PaginationDataSource<T, P : PageList> {

	suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<T, P>>
}
