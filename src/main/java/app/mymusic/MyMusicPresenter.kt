/*
 * Drives a music screen: it runs searches, loads paged offline track lists, and sends the results
 * both to the attached view and to the playback source. Coroutines run in the attached view's
 * lifecycleScope, and most calls do nothing while no view is attached, so attachView must come
 * first. A successful search sets nowBrowsingTracks and starts a chunk subscription, and
 * onLoadMore relies on both to bring further pages to the view. Each loaded track's download
 * LiveData is observed so that later status changes update the view.
 */
package app.mymusic

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.audio.io.TrackDownloads
import app.common.appFromContext
import app.net.ApiException
import app.pagination.PagedList
import app.playback2.MusicSource
import app.playback2.OnlineFavorites
import app.playback2.SourceSession
import app.search.SearchResult
import com.app.Track
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.audio.io.NetworkConnectionRepository

class MyMusicPresenter(
    private val myMusicSearchRepository: MyMusicRepository,
    private val musicSource: MusicSource,
    private val networkConnectionRepository: NetworkConnectionRepository
) : MusicPresenter {

    /**
     * Set by attachView and cleared by detachView, and read again by each method, so a detached
     * presenter skips its work.
     */
    private var view: MusicView? = null
    /**
     * Holds the running search so that a new query can cancel the previous one.
     */
    private var searchJob: Job? = null
    /**
     * The paged list from the latest search; it stays null until a search succeeds, and until then
     * onLoadMore does nothing.
     */
    private var nowBrowsingTracks: PagedList<Track>? = null
    /**
     * Collects chunks from the current paged list and is replaced on each subscription, so only
     * one list feeds the view.
     */
    private var loadJob: Job? = null

    private inner class TrackObserver(private val track: Track) : Observer<Track.DownloadState> {

        /**
         * LiveData delivers its current value as soon as an observer is added, so the first call
         * reports the existing state rather than a change.
         */
        private var ignoreFirstUpdate = true

        override fun onChanged(status: Track.DownloadState) {

            if (ignoreFirstUpdate) {
                ignoreFirstUpdate = false
                return
            }

            view?.let { view ->
                if (status === Track.DownloadState.NOT_STARTED) {
                    view.showTrackNotStarted(track)
                    // Removes every observer this view holds on the track, including this one, so
                    // NOT_STARTED is shown once.
                    track.downloadStateLiveData.removeObservers(view)
                } else {
                    view.showDownloadedState()
                }
            }
        }
    }

    override fun attachView(view: MusicView) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun runSearchTask(query: String?) {
        if (query == null) return

        val view = view ?: return

        // Cancelling first keeps an older, slower query from overwriting the results of a newer
        // one.
        searchJob?.cancel()
        searchJob = null
        searchJob = view.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val result = async {
                    myMusicSearchRepository.getCoroutineSearchResult(query)
                }.await()

                // A result without data is turned into its error, so the catch below decides which
                // error the view shows.
                val searchResult = result.data ?: throw result.error!!
                showSearchResult(searchResult)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (exception: Exception) {
                showLoadError(exception)
                cancel()
            }
        }
    }

    private fun isOffline() = !networkConnectionRepository.isConnected()
    private fun isNotFound(exception: Throwable) = exception is ApiException && exception.code == 404

    override fun loadTracks(page: Int, query: String?) {
        val view = view ?: return

        view.showLoading()
        view.clearTracks()

        view.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val items = myMusicSearchRepository.getOfflineTracksResponse(query.orEmpty(), page)
                // Observers are attached before the list is shown, so download changes after this
                // point reach the view.
                observeTracks(items)
                updateNowBrowsingOfflineTrackList(page, query)

                if (view.canShowTracks(items)) {
                    if (query.isNullOrEmpty()) {
                        if (items.isEmpty()) {
                            // An empty unfiltered list is reported through a 404. For example,
                            // page 0 with no query and no items ends in view.showNotFound().
                            throw ApiException(404)
                        } else {
                            view.setTracks(items)
                            SourceSession.source = (view.getPlaybackPlace())
                        }
                    } else {
                        // A filtered list plays from OnlineFavorites with explicit tracks allowed;
                        // an unfiltered list takes its playback place from the view.
                        view.setTracks(items)
                        view.appendTracks(items)
                        SourceSession.source = (OnlineFavorites)
                        SourceSession.setExplicitAllowed(true)
                    }
                }
            } catch (exception: Exception) {
                showSearchError(exception)
                cancel()
            } finally {
                // Runs on success, on error and on cancellation, so the loading indicator is
                // hidden in every case.
                view.hideLoading()
            }
        }
    }

    companion object

    /**
     * Removing the old observers first keeps repeated loads of the same track from stacking
     * observers on this view.
     */
    private fun observeTracks(items: List<Track>) {
        items.forEach { track ->
            view?.let { view ->
                track.downloadStateLiveData.removeObservers(view)
                track.downloadStateLiveData.observe(view, TrackObserver(track))
            }
        }
    }

    private fun showLoadError(exception: Throwable) {
        val view = view ?: return

        // Being offline takes precedence, so a 404 while offline still shows the offline error.
        if (isOffline())
            view.showOfflineError()
        else {
            if (isNotFound(exception)) {
                view.showNotFoundError()
            } else {
                view.showServiceUnavailable()
            }
        }
    }

    private fun showSearchError(exception: Throwable) {
        val view = view ?: return

        if (isNotFound(exception)) {
            view.showNotFound()
        } else {
            view.showError()
        }
    }

    private fun showSearchResult(searchResult: SearchResult) {
        val view = view ?: return
        updateNowBrowsingOnlineTrackList(searchResult.tracks)

        // Stored after the subscription starts, so onLoadMore pages the same list the view is
        // collecting.
        nowBrowsingTracks = searchResult.tracks
        view.showArtist(searchResult.artist)
        view.showSuggests(searchResult.suggests)
    }

    private fun subscribeToTrackList(tracks: PagedList<Track>) {
        loadJob?.cancel()

        val view = view
        loadJob = view?.lifecycleScope?.launch(Dispatchers.Main) {
            // Chunks are produced on IO and empty ones are dropped, while collection stays on
            // Main.
            tracks.getItemsChunks().flowOn(Dispatchers.IO).filter { it.isNotEmpty() }.collect {
                if (isActive) {
                    view.updateTrackList(it)
                }
            }
        }
    }

    private fun updateNowBrowsingOnlineTrackList(tracks: PagedList<Track>) {
        val view = view ?: return

        subscribeToTrackList(tracks)

        view.lifecycleScope.launch(Dispatchers.Main) {
            musicSource.fetchMediaData(tracks, SourceSession.source)
        }
    }

    override fun updateNowBrowsingOfflineTrackList(page: Int, query: String?) {
        val view = view ?: return

        view.lifecycleScope.launch(Dispatchers.Main) {
            // Fetches the page again, separately from loadTracks, and hands it to the music source
            // along with the current session source.
            val list = myMusicSearchRepository.getOfflineTracksResponse(query.orEmpty(), page)
            musicSource.fetchMediaData(list, SourceSession.source)
        }
    }

    override fun onLoadMore() {
        val view = view ?: return
        val tracks = nowBrowsingTracks ?: return

        if (tracks.hasNextPage()) {
            // The loaded page reaches the view through the subscription of subscribeToTrackList.
            view.lifecycleScope.launch {
                tracks.loadMore()
            }
        }
    }

    override fun queueDownloads(tracks: List<Track>) {
        // The attached view must be a Fragment; if it has no context, nothing is queued.
        val fragment = view as Fragment
        val context = fragment.context ?: return

        for (track in tracks) {
            // Each track is reset, pushed to the music source and to the player's status, and then
            // any running download for it is cancelled.
            track.downloadState = Track.DownloadState.NOT_STARTED

            appFromContext(context).getAppComponent().run {
                musicSource.replaceTrack(track)
                tracklistUpdatePlayer.updateTrackStatus(track)
            }

            TrackDownloads.cancelDownload(context, track)
        }
    }

    override fun clearRandomPage() {
        view?.lifecycleScope?.launch(Dispatchers.Main) {
            myMusicSearchRepository.clearRandomPage()
        }
    }
}
