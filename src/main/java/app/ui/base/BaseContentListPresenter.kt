/*
 * Drives a paged track list for an attached view: page 1 comes from the subclass's fetchPage,
 * later pages are loaded through the current PagedList, and each emitted chunk is pushed to the
 * view as tracks plus a has-more flag. Whenever a list becomes current, updateNowBrowsingTrackList
 * re-subscribes to its chunks and passes it to the music source. attachView must come first,
 * because every load launches in the view's lifecycleScope and nothing launches while view is
 * null.
 */
package app.ui.base

import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import app.common.Resource
import app.pagination.PagedList
import app.playback2.SourceSession
import app.playback2.MusicSource
import com.app.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

abstract class BaseContentListPresenter<VIEW : ListView>(
    private val musicSource: MusicSource,
) : ListPresenter<VIEW> {

    companion object;

    protected var view: VIEW? = null
        private set

    /**
     * The list currently shown; set by a successful first-page fetch or by loadRemaining, and null
     * until one of those succeeds.
     */
    private var paginationList: PagedList<Track>? = null

    /**
     * loadJob collects chunks of the current list and updateJob runs the media fetch; each is
     * cancelled before its replacement starts.
     */
    private var loadJob: Job? = null
    private var updateJob: Job? = null
    private var scope: CoroutineScope? = null

    abstract suspend fun fetchPage(page: Int): Resource<PagedList<Track>>

    abstract fun onLoadError(throwable: Throwable?)

    open fun onTrackListChanged() {

    }

    override fun attachView(view: VIEW) {
        this.view = view
        scope = CoroutineScope(view.lifecycle.coroutineScope.coroutineContext)
        // Re-sync the current list with the newly attached view.
        paginationList?.let { updateNowBrowsingTrackList(it) }
    }

    override fun detachView() {
        view = null
        loadJob?.cancel()
        updateJob?.cancel()
    }

    override fun loadRemaining() {
        musicSource.snapshotState()
        // If nextPager is null, the current list and its subscriptions stay as they are.
        var newList = musicSource.nextPager
        if (newList != null) {
            paginationList = newList
            updateNowBrowsingTrackList(newList)
        }
    }

    override fun reload() {
        onPageSelected(1)
    }

    override fun loadNextPage() {
        val paginationList = paginationList
        // Returns when there is no list or no further page; the check also smart-casts
        // paginationList to non-null for the next line.
        if (paginationList?.hasNextPage() != true) return
        val nextPage = paginationList.createPage(paginationList.getChunkSize()).requestedPage
        onPageSelected(nextPage)
    }

    private fun onPageSelected(page: Int) {
        view?.setPage(page)
        // Page 1 or lower, including 0, refetches from scratch; page 2 or above asks the existing
        // list to load more.
        if (page > 1) {
            loadMore()
        } else {
            loadFirstPage()
        }
    }

    private fun loadMore() {
        paginationList?.let { trackList ->
            if (trackList.hasNextPage()) {
                // When view is null nothing launches, so a load requested after detachView is
                // dropped.
                view?.lifecycleScope?.launch {
                    trackList.loadMore()
                }
            }
        }
    }

    private fun loadFirstPage() {
        view?.lifecycleScope?.launch(Dispatchers.Main) {
            val result = fetchPage(1)
            val trackList = result.data
            if (trackList != null) {
                paginationList = trackList
                updateNowBrowsingTrackList(trackList)
            } else {
                // result.error may itself be null here.
                onLoadError(result.error)
            }
        }
    }

    /**
     * Observes changes to the given [PagedList]. If there's already an observer assigned
     * it is unsubscribed automatically, making sure there's only one observer active at
     * one time.
     */
    private fun subscribeToTrackList(pagedList: PagedList<Track>) {
        loadJob?.cancel()
        loadJob = view?.lifecycleScope?.launch {
            pagedList.getItemsChunks()
                .flowOn(Dispatchers.IO)
                .collect { list ->
                    if (isActive) {
                        withContext(Dispatchers.Main) {
                            showTracks(list, pagedList)
                        }
                    }
                }
        }
    }

    open fun showTracks(trackList: List<Track>, paginationList: PagedList<Track>) {
        onTrackListChanged()
        view?.setTracks(trackList)
        view?.setHasMore(paginationList.hasNextPage())
    }

    open fun updateNowBrowsingTrackList(paginationList: PagedList<Track>) {
        subscribeToTrackList(paginationList)
        // Cancelling first leaves only one media fetch running, for the latest list.
        updateJob?.cancel()
        updateJob = view?.lifecycleScope?.launch {
            musicSource.fetchMediaData(paginationList, SourceSession.source)
        }
    }
}
