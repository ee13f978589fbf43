/*
 * One fetched batch of items together with its page list.
 */
package app.pagination

import app.net.PageList

data class CoroutinePaginationListChunk<T, P : PageList>(

	val items: List<T>,
	val pageList: P
)
