package app.pagination

import app.net.PageList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Keeps two views of the data: loadedItems holds every item so far, and itemsState holds only the
 * newest appended batch.
 */
open class CoroutinePaginationList<T, P : PageList> constructor (
	private val paginationDataSource: PaginationDataSource<T, P>,
	private var pageList: P,
	alreadyLoadedItems: List<T>
) : PagedList<T> {
	
	private val itemsState = MutableStateFlow<List<T>>(emptyList())
	
	protected val itemsFlow: StateFlow<List<T>> = itemsState.asStateFlow()
	
	private val loadedItems: MutableList<T> = alreadyLoadedItems.toMutableList()
	
	override fun getChunkSize() = 20
	
	override fun hasNextPage() = !pageList.isReady()
	
	/**
	 * A collector first gets the accumulated items, then each later batch; the current batch that
	 * StateFlow replays is skipped, since it is already part of the accumulated items.
	 */
	override fun getItemsChunks(): Flow<List<T>> = flow {
		emit(loadedItems)
		emitAll(itemsState.drop(1))
	}
	
	override suspend fun loadMore(index: Int): Flow<List<T>>
	{
		val page = createPage(index)
		
		// When the load returns no data, nothing is merged or appended, and the returned flow
		// waits for a later append.
		paginationDataSource.getItemsChunk(page).data?.let { item ->
			
			pageList.merge(item.pageList)
			appendItems(item.items)
		}
		
		// StateFlow replays its current value on collection, which after a successful load is the
		// batch just appended; drop(1) skips it, so only later batches come through.
		return itemsFlow.drop(1)
	}
	
	/**
	 * requestedPage is pageList.getCount() while more pages remain, and getStatusCode() otherwise.
	 */
	override fun createPage(size: Int) = Page(
		
		requestedPage = if (hasNextPage()) pageList.getCount() else pageList.getStatusCode(),
		chunkSize = size
	)
	
	override fun equals(other: Any?): Boolean {
		
		// Equality depends only on the runtime class of the data sources, not on the items or the
		// page state.
		return if (other is CoroutinePaginationList<*, *>)
			paginationDataSource::class == other.paginationDataSource::class
		else
			false
	}
	
	//TODO Append is not safe if paging was reseted
	protected fun appendItems(newList: List<T>) {
		
		loadedItems.addAll(newList)
		// StateFlow ignores a value equal to its current one, so a batch equal to the previous
		// batch is not emitted again.
		itemsState.value = newList
	}
}
