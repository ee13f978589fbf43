/*
 * Drives the playlist list screen: loading, reordering, dragging, deleting with an undo path, and
 * opening the create dialog. Loading runs as a coroutine in a scope built on Dispatchers.IO and
 * hands the results to the view on the main dispatcher. Deletion and restore use Rx streams from
 * the sync repository. Create taps pass through a subject that is subscribed in attachView and
 * cleared in detachView. Each view call is skipped when no view is attached, and deletions,
 * successful restores and create taps each trigger a backup.
 */
package app.playlistpage.presenter

import android.annotation.SuppressLint
import app.actions.BackupManager
import app.analytics.AnalyticsLogger
import app.playback2.SourceSession
import app.playback2.MediaCategory
import app.playback2.OfflinePlaylist
import app.playback2.Playlist
import app.playlist.PlaylistSyncRepository
import app.playlist.api.PlaylistLoader
import app.playlistpage.contract.PlaylistPresenter
import app.playlistpage.contract.PlaylistView
import app.resources.Logger
import com.app.Track
import com.app.custom.DispatcherScope
import com.app.data.source.PlaylistContract
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.params.ParameterHolder

class PlaylistsPresenter(
    private val playlistsInteractor: PlaylistSyncRepository,
    private val playlistLoaderProvider: PlaylistLoader,
    private val backupManager: BackupManager,
    private val analytics: AnalyticsLogger?
) : PlaylistPresenter, CoroutineScope {

    private var view: PlaylistView? = null
    /**
     * The running loadPlaylists coroutine, kept so that a new load or detachView can cancel it.
     */
    private var job: Job? = null
    private val scope = DispatcherScope(Dispatchers.IO)
    /**
     * launch uses this context, taken from the DispatcherScope built with Dispatchers.IO.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Carries create taps from onActionClicked to the throttled subscription made in
     * subscribeToCreateClicks.
     */
    private val createPlaylistClicks: io.reactivex.subjects.PublishSubject<ClickCreatePlaylistEvent> =
        io.reactivex.subjects.PublishSubject.create()
    /**
     * One stateless event instance is reused for every tap.
     */
    private val createPlaylistEvent = ClickCreatePlaylistEvent()

    override fun detachView() {
        job?.cancel()
        view = null
        disposables.clear()
    }

    @SuppressLint("CheckResult")
    override fun restorePlaylist(playlist: Playlist, playlistTracks: List<Track>) {
        Logger.log(
            "PlaylistsPresenter",
            "playlist removing declined ${playlist.name}"
        )
        if (view != null) {
            val playlistId = playlistsInteractor.insertPlaylist(playlist)
            SourceSession.source = OfflinePlaylist(playlistId)
            playlistsInteractor
                .prepareSync(playlistId, playlistTracks, null)
                .subscribe({ backupPlaylists() }, { e ->
                    Logger.log("PlaylistsPresenter", "playlist restore failed ${e.message}")
                })
        }
    }

    override fun onPlaylistClicked(playlistDto: MediaCategory) {
        view?.navigateToPlaylist(playlistDto)
    }

    override fun loadPlaylists() {
        job?.cancel()
        // Cancelling first means only the latest load reaches setItems, so an older load cannot
        // overwrite newer items.
        job = launch {
            val playlistsLocal = playlistLoaderProvider.loadPlaylists()
            withContext(Dispatchers.Main) {
                view?.setItems(playlistsLocal)
            }
        }
    }

    override fun attachView(view: PlaylistView) {
        this.view = view
        // Each call adds a create-click subscription and only detachView clears them, so attach
        // and detach must alternate to keep one dialog per tap.
        subscribeToCreateClicks()
    }

    override fun movePlaylist(playlistId: Long, position: Int) {
        playlistsInteractor.setPlaylistState(playlistId, position)
    }

    override fun onActionClicked() {
        if (view != null) {
            createPlaylistClicks.onNext(createPlaylistEvent)
        }
    }

    override fun startDrag(playlistId: Long) {
        // Only custom playlists, as PlaylistContract identifies them, show the delete button,
        // while stopDrag hides it for every playlist.
        if (isLocalPlaylist(playlistId)) {
            view?.showDeleteButton()
        }
    }

    @SuppressLint("CheckResult")
    override fun deletePlaylist(playlist: MediaCategory, index: Int) {
        Logger.log("PlaylistsPresenter", "remove playlist clicked ${playlist.name} $index")
        if (isLocalPlaylist(playlist.id)) {
            val playlistId = playlist.id

            val playlistModel = playlistsInteractor.getPlaylistSettings(playlistId.toInt())
            if (playlistModel != null) {
                playlistsInteractor.loadPlaylistTracks(null, playlistId)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ tracks ->
                        onPlaylistRemoved(
                            index,
                            playlist,
                            playlistModel,
                            tracks
                        )
                    }, { e ->
                        Logger.log("PlaylistsPresenter", "playlist tracks load failed ${e.message}")
                    })
            }
        }
    }

    override fun stopDrag() {
        view?.hideDeleteButton()
    }

    private fun isLocalPlaylist(playlistId: Long): Boolean {
        return PlaylistContract.isCustomPlaylistId(playlistId)
    }

    private fun backupPlaylists() {
        backupManager.onUserEvent()
    }

    /**
     * Removes the row first, then the stored playlist, then runs a backup. The settings and tracks
     * read earlier go to showUndoMessage and are the same types restorePlaylist accepts. Nothing
     * happens if the view detached while the tracks were loading.
     */
    private fun onPlaylistRemoved(
        index: Int,
        playlist: MediaCategory,
        model: Playlist,
        tracks: List<Track>
    ) {
        view?.let {
            it.removePlaylist(index)
            playlistsInteractor.deletePlaylist(playlist.id)
            backupPlaylists()
            it.showUndoMessage(model, tracks)
        }
    }

    private fun subscribeToCreateClicks() {
        // throttleFirst lets the first tap through and ignores the rest for one second, so taps at
        // 0 ms, 300 ms and 1200 ms open the dialog twice.
        disposables.add(
            createPlaylistClicks
                .hide()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe { event -> onCreatePlaylistClicked(event) }
        )
    }

    private fun onCreatePlaylistClicked(event: ClickCreatePlaylistEvent) {
        view?.let {
            it.showCreatePlaylistDialog()
            backupPlaylists()
            // Analytics is optional: with a null logger the event is skipped, but the dialog and
            // the backup still happen.
            val params = ParameterHolder()
            params.putParam("section_name", "Playlists")
            analytics?.logEvent("create_playlist_click", params)
        }
    }

    /**
     * A marker with no state, used only as the subject's item type.
     */
    private class ClickCreatePlaylistEvent

    companion object
}
