package app.pagination

import app.net.Status2

/**
 * One loaded batch, plus the page state that is merged into the list's pageList.
 */
data class CoroutinePaginationListChunk<T, P : Status2>(

	val items: List<T>,
	val pageList: P
)
