package app.pagination

import kotlinx.coroutines.flow.Flow

/**
 * A list that is loaded page by page; each load appends a chunk of items.
 */
interface PagedList<T> {

	fun getChunkSize(): Int

	fun hasNextPage(): Boolean

	/**
	 * The items loaded so far, then each batch appended by a later load.
	 */
	fun getItemsChunks(): Flow<List<T>>

	/**
	 * Loads the next chunk of the given size; the returned flow emits the batches appended after
	 * this load.
	 */
	suspend fun loadMore(size: Int = getChunkSize()): Flow<List<T>>

	fun createPage(size: Int): Page
}
