/*
 * Drives a playlist detail screen. It loads the playlist's tracks in a coroutine tied to the
 * view's lifecycle, runs a debounced RxJava search, and saves or deletes the playlist through the
 * sync repository. The attached view is the shared state, and most handlers do nothing while it is
 * null, so attachView must come before events. Loading, saving and error recovery all end in
 * startTracksLoader, which replaces any running load. Search subscriptions live in one
 * CompositeDisposable, whose size also tells onSearchStop whether a search was active.
 */
package app.rx

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.lifecycle.lifecycleScope
import app.actions.BackupManager
import app.audio.io.TrackDatabase
import app.playback2.MusicServiceConnection
import app.playback2.SourceSession
import app.playback3.PlayingTracklistUpdater
import app.playlist.PlaylistSyncRepository
import app.playlist4.PlaylistLoadException
import app.playlist4.PlaylistTracksSource
import app.playlistdetail.PlaylistDetailPresenterContract
import app.playlistdetail.PlaylistDetailView
import com.app.Track
import com.app.data.source.PlaylistContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import solnoto.net.huawei.R
import java.util.concurrent.TimeUnit

class PlaylistDetailPresenter(
    private val playlistId: Long,
    private val playlistsInteractor: PlaylistSyncRepository,
    private val playlistDetailLoaderProvider: PlaylistTracksSource,
    private val backupManager: BackupManager,
    private val resources: Resources,
    private val musicServiceConnection: MusicServiceConnection,
    private val changePlayingTracklistInteractor: PlayingTracklistUpdater
) : PlaylistDetailPresenterContract {

    /**
     * Holds only search subscriptions. The save subscription in updatePlaylist is not added here,
     * so clearing this does not stop a save.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var view: PlaylistDetailView? = null
    /**
     * The current track load, kept so that a new load, or a save, can cancel it before its results
     * reach the view.
     */
    private var tracksJob: Job? = null

    /**
     * Runs on the main thread after a load. An empty list shows the empty state. A non-empty list
     * is shown and also handed to the music source so that media data is fetched for the same
     * tracks.
     */
    private fun playlistDataLoaded(tracks: List<Track>) {
        val view = this.view ?: return
        view.hideLoading()
        if (tracks.isNotEmpty()) {
            view.showTracks(tracks)
            view.lifecycleScope.launch {
                musicServiceConnection.musicSource.fetchMediaData(tracks, SourceSession.source)
            }
        } else {
            view.showEmptyState()
        }
    }

    /**
     * Leaves edit mode without saving: it restores the repository's current playlist info, toggles
     * edit mode and reloads the tracks from storage.
     */
    private fun reloadPlaylistState() {
        val view = this.view ?: return
        view.setPlaylistInfo(playlistsInteractor.getCurrentPlaylist())
        view.toggleEditMode()
        startTracksLoader()
    }

    private fun startTracksLoader() {
        // Cancelling first means that only the newest load delivers results, so a slow earlier
        // load cannot overwrite it.
        tracksJob?.cancel()
        // With no view attached, nothing is launched and tracksJob becomes null. Otherwise the job
        // also ends with the view's lifecycle.
        tracksJob = view?.lifecycleScope?.launch {
            val tracks = playlistDetailLoaderProvider.tracksForPlaylist(playlistId)
            // Results are switched to the main thread because playlistDataLoaded touches the view.
            withContext(Dispatchers.Main) {
                playlistDataLoaded(tracks)
            }
        }
    }

    private fun cancelTracksLoader() {
        tracksJob?.cancel()
    }

    private fun subscribeToSearch(view: PlaylistDetailView) {
        // Keeps the raw query for the empty-result message
        val lastSearchQuery = arrayOfNulls<String>(1)
        // Debounce waits for 1000 ms of quiet and distinctUntilChanged drops repeats, so quickly
        // typed text yields one query. An empty normalised query clears the list and is then
        // filtered out. switchMapSingle drops the results of a query once a newer one arrives.
        disposables.add(
            view.searchObservable()
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map { searchQuery -> rememberAndTrim(lastSearchQuery, searchQuery) }
                .doOnNext { s -> handleEmptyQuery(s) }
                .filter { searchQuery -> isNotEmptyQuery(searchQuery) }
                .switchMapSingle { query -> searchTracks(query) }
                .subscribe { tracks -> onSearchResults(lastSearchQuery, tracks) }
        )
    }

    private fun onSearchResults(lastSearchQuery: Array<String?>, tracks: ArrayList<Track>) {
        val view = this.view ?: return
        view.showSearchResults(tracks)
        if (tracks.isEmpty()) {
            showMessage(view, lastSearchQuery, resources.getString(R.string.inside_pl_search_empty_section))
        }
    }

    /**
     * Stores the raw text before normalising, so the empty-result message shows exactly what the
     * user typed.
     */
    private fun rememberAndTrim(lastSearchQuery: Array<String?>, searchQuery: String): String {
        lastSearchQuery[0] = searchQuery
        return TrackDatabase.normalizeForSearch(searchQuery)
    }

    private fun handleEmptyQuery(s: String?) {
        if (s.isNullOrEmpty()) {
            view?.clearTracks()
        }
    }

    private fun isNotEmptyQuery(searchQuery: String) = searchQuery.isNotEmpty()

    private fun searchTracks(query: String) = playlistsInteractor.loadPlaylistTracks(query, playlistId)

    private fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Saves the view's playlist info and tracks. If the music source has reached its target
     * source, it also refreshes that source with the edited tracks.
     */
    @SuppressLint("CheckResult")
    private fun updatePlaylist() {
        val view = this.view ?: return
        val tracks = view.getTracks()
        playlistsInteractor.enqueueSave(view.getPlaylistInfo(), tracks)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { this.onPlaylistCleared() },
                { this.onUpdateError(it) }
            )

        if (musicServiceConnection.musicSource.isTargetSourceReached()) {
            view.lifecycleScope.launch {
                // The old list is copied before fetchMediaData replaces currentTracks, so
                // updateTracklist receives both the before and after lists.
                val previous = musicServiceConnection.musicSource.currentTracks.toList()
                musicServiceConnection.musicSource.fetchMediaData(tracks, SourceSession.source, true)
                changePlayingTracklistInteractor.updateTracklist(
                    previous,
                    musicServiceConnection.musicSource.currentTracks.toList()
                )
            }
        }
    }

    /**
     * Success path of a save: it records a user event for backup, toggles edit mode and reloads
     * tracks from storage.
     */
    private fun onPlaylistCleared() {
        val view = this.view ?: return
        backupManager.onUserEvent()
        view.toggleEditMode()
        startTracksLoader()
    }

    private fun onUpdateError(e: Throwable) {
        handleError(e)
    }

    fun attachView(view: PlaylistDetailView) {
        this.view = view
    }

    /**
     * Only drops the view reference. Search subscriptions stay in disposables, and later callbacks
     * return early on the null view.
     */
    override fun detachView() {
        this.view = null
    }

    /**
     * Each start triggers a save of whatever the view currently holds.
     */
    override fun onStart() {
        updatePlaylist()
    }

    override fun onStorageChecked() {
        val view = this.view ?: return
        // The remove dialog is offered only for custom playlist ids.
        if (PlaylistContract.isCustomPlaylistId(playlistId)) {
            view.showRemoveDialog()
        }
    }

    override fun onDiscardChanges() {
        val view = this.view ?: return
        playlistsInteractor.clearCache()
        view.close()
    }

    override fun onSearchStart() {
        // Clears any earlier search subscription first, so only one search pipeline is alive.
        disposables.clear()
        this.view?.let { subscribeToSearch(it) }
    }

    override fun onSearchStop() {
        // A non-empty disposables set is the only sign that a search is running. Without one,
        // closeSearch and clearTracks are skipped.
        if (disposables.size() > 0) {
            clearDisposables()
            view?.let { view ->
                view.closeSearch()
                view.clearTracks()
            }
        }
    }

    /**
     * Writes the edited tracks and cancels any pending load, so that load cannot replace the
     * edited list in the view.
     */
    override fun onSaveChanges() {
        val view = this.view ?: return
        view.toggleEditMode()
        val list = view.getTracks()
        playlistsInteractor.updateTracks(view.getPlaylistInfo(), list)
        cancelTracksLoader()
    }

    /**
     * Behaviour depends on view.state. In state 1, a view in edit mode gets the save alert, and
     * otherwise the playlist state is reloaded. State 2 stops the search. Any other state does
     * nothing.
     */
    override fun onPlayPauseClick() {
        val view = this.view ?: return

        if (isEditState()) {
            if (view.isEditMode()) {
                view.showSaveChangesAlert()
            } else {
                reloadPlaylistState()
            }
        } else if (isSearchState()) {
            onSearchStop()
        }
    }

    override fun onReloadRequested() {
        view?.let {
            it.showLoading()
            startTracksLoader()
        }
    }

    override fun onSearchOpened() {
        view?.let {
            it.showEditDoneButton()
            it.refreshMenu()
            subscribeToSearch(it)
        }
    }

    override fun onRemoveConfirmed() {
        // Only positive ids are deleted, but the view closes either way.
        if (playlistId > 0) {
            playlistsInteractor.deletePlaylist(playlistId)
            backupManager.onUserEvent()
        }
        view?.close()
    }

    /**
     * A PlaylistLoadException with count 0 clears the search input and shows the empty message.
     * Every other error shows the change error, toggles edit mode and reloads so the view matches
     * stored data.
     */
    private fun handleError(e: Throwable) {
        val view = this.view ?: return
        if (e is PlaylistLoadException) {
            if (e.getCount() == 0) {
                view.clearSearchInput()
                view.showToast(R.string.playlist_empty_message)
            } else {
                view.showToast(R.string.playlist_detail_change_error)
                view.toggleEditMode()
                startTracksLoader()
            }
        } else {
            view.showToast(R.string.playlist_detail_change_error)
            view.toggleEditMode()
            startTracksLoader()
        }
    }

    private fun isEditState(): Boolean {
        return view?.state == 1
    }

    private fun isSearchState(): Boolean {
        return view?.state == 2
    }
}
