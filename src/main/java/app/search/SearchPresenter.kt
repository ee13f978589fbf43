/*
 * Runs a search screen's queries and pushes the results to the attached view. A non-blank query
 * cancels any running search or history load, resets the view, and fetches the main result and a
 * secondary set in parallel, only the first of which can fail the search. Tracks arrive as a paged
 * list whose chunks are collected on their own job and also handed to the music source. A blank
 * query reloads the stored search history instead. attachView must come first, since every entry
 * point returns early without a view.
 */
package app.search

import androidx.lifecycle.lifecycleScope
import app.audio.io.NetworkConnectionRepository
import app.obrelio.MusicSetSearchResult
import app.feed2.FeedItem
import app.net.ApiException
import app.pagination.PagedList
import app.playback2.MusicSource
import app.playback2.OnlineFavorites
import app.playback2.SourceSession
import app.resources.ToolUtils
import com.app.Track
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class SearchPresenter(
    private val searchRepository: SearchRepository,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val musicSource: MusicSource
) : BaseView {

    private var view: ArtistView? = null
    /**
     * Each job is replaced on a new request; only the job still stored here may hide the loading
     * indicator, so a superseded job cannot hide its successor's spinner.
     */
    private var searchJob: Job? = null
    private var trackJob: Job? = null
    private var historyJob: Job? = null

    /**
     * Kept so onResume and refresh can reuse the last search's tracks.
     */
    private var trackList: PagedList<Track>? = null

    private fun runSearch(string: String) {
        val view: ArtistView = view ?: return
        searchJob?.cancel()
        searchJob = null
        historyJob?.cancel()
        historyJob = null
        PageItemsKt.resetView(view)
        view.showLoading()
        
        searchJob = view.lifecycleScope.launch(Dispatchers.Main) {
            val deferredResult = async {
                searchRepository.getCoroutineSearchResult(string)
            }

            val deferredObreLio: Deferred<MusicSetSearchResult> = async {
                try {
                    // A slow or failing secondary search becomes an empty result, so it can never
                    // fail or stall the main search.
                    withTimeout(5000L) { // 5 second timeout
                        searchRepository.searchObreLio(string, 5)
                    }
                } catch (e: Exception) {
                    MusicSetSearchResult(emptyList(), 1, 0)
                }
            }

            try {
                val result = deferredResult.await()
                // Null data means failure: the stored error is rethrown into the generic catch
                // below, and if that error is also null the `!!` throws, which lands there too.
                val data: SearchResult = result.data ?: throw result.error!!
                val obreLio: MusicSetSearchResult = try {
                    deferredObreLio.await()
                } catch (e: Exception) {
                    MusicSetSearchResult(emptyList(), 1, 0)
                }
                
                showResults(data, obreLio)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showError(e, string)
                // Cancels the search scope, including a secondary search that is still pending.
                cancel()
            } finally {
                if (searchJob === coroutineContext[Job]) view.hideLoading()
            }
        }
    }
    
    private fun showResults(result: SearchResult, obreLio: MusicSetSearchResult) {
        val view = this.view ?: return
        view.showObreLio(PageItemsKt.buildItems(obreLio) as List<FeedItem>)
        updateTrackList(result.tracks)
        view.showArtist(result.artist)
        view.showAlbums(result.suggests)
    }

    private fun isNotFound(e: Throwable): Boolean {
        return e is ApiException && e.code == 404
    }

    /**
     * Being offline takes priority, so even a 404 shows the generic error; only an online 404 sets
     * the title to the query.
     */
    private fun showError(e: Throwable, string: String) {
        if (this.isOffline) {
            view?.showError()
        } else if (this.isNotFound(e)) {
            view?.setTitle(string)
        } else {
            view?.showError()
        }
    }

    private val isOffline: Boolean
        get() = !networkConnectionRepository.isConnected()

    private fun updateTrackList(pagedList: PagedList<Track>) {
        this.trackList = pagedList
        updateNowBrowsingTrackList(pagedList)
        subscribeToTrackList(pagedList)
    }

    /**
     * Cancels the previous collector first, so tracks from an older search stop reaching the view;
     * empty chunks are skipped.
     */
    private fun subscribeToTrackList(pagedList: PagedList<Track>) {
        trackJob?.cancel()
        val view: ArtistView? = this.view
        val trackJob: Job? = if (view != null) {
            view.hideEmpty()
            view.lifecycleScope.launch(Dispatchers.Main) {
                pagedList.getItemsChunks()
                    .flowOn(Dispatchers.IO)
                    .filterNot { it.isEmpty() }
                    .collect { tracks ->
                        if (isActive) {
                            view.showTracks(tracks)
                        }
                    }
            }
        } else {
            null
        }
        this.trackJob = trackJob
    }

    private fun updateNowBrowsingTrackList(pagedList: PagedList<Track>) {
        val view: ArtistView = view ?: return
        view.lifecycleScope.launch {
            musicSource.fetchMediaData(pagedList, SourceSession.source)
        }
    }

    override fun attachView(view: ArtistView) {
        this.view = view
        loadSearchHistory()
    }

    override fun release() {
        searchRepository.clearCache()
    }

    /**
     * Switches the session source before refetching, so the last track list is sent to the music
     * source under OnlineFavorites.
     */
    override fun onResume() {
        val view: ArtistView = view ?: return
        view.lifecycleScope.launch {
            SourceSession.source = OnlineFavorites
            trackList?.let {
                musicSource.fetchMediaData(it, SourceSession.source)
            }
        }
    }

    /**
     * A blank query shows history; any other query starts a search.
     */
    override fun showError(query: String) {
        if (ToolUtils.isBlank(query)) {
            loadSearchHistory()
        } else {
            runSearch(query)
        }
    }

    /**
     * Clearing the view makes every later call return early until the next attachView.
     */
    override fun detachView() {
        view = null
        historyJob?.cancel()
        historyJob = null
        searchJob?.cancel()
        searchJob = null
    }

    /**
     * Does nothing without a stored list or when no next page exists; otherwise it selects the tab
     * for the page about to be requested, then loads it.
     */
    override fun refresh() {
        val pagedList: PagedList<Track> = trackList ?: return
        if (pagedList.hasNextPage()) {
            val view: ArtistView? = this.view
            if (view != null) {
                view.selectTab(
                    pagedList.createPage(pagedList.getChunkSize()).requestedPage
                )
                view.lifecycleScope.launch {
                    pagedList.loadMore()
                }
            }
        }
    }

    companion object {
    }

    private fun loadSearchHistory() {
        val view = view ?: return
        if (!isSearchActive()) return
        PageItemsKt.resetView(view)
        view.showLoading()
        historyJob?.cancel()
        historyJob = view.lifecycleScope.launch(Dispatchers.Main) {
            // Sorted by order and then reversed, so the highest order is shown first.
            val history = async {
                searchRepository.getSearchHistory()
                    .sortedBy { it.order }
                    .map { it.query }
                    .reversed()
            }
            try {
                val historyItems: List<String> = history.await()
                view.showTopTracks(historyItems)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                view.showTopTracks(emptyList())
            } finally {
                if (historyJob === coroutineContext[Job]) view.hideLoading()
            }
        }
    }

    /**
     * True before any history load, or while a history load or search is running. After a finished
     * history load with no search running, loadSearchHistory does nothing.
     */
    private fun isSearchActive(): Boolean {
        return historyJob == null || (historyJob?.isActive == true) || (searchJob?.isActive == true)
    }
}
