/*
 * Drives an add-to-playlist dialog: attachView loads playlists for the view on the main thread,
 * and user actions either add the held track to a chosen playlist or open a create-playlist
 * dialog. View and track are nullable state, so results that arrive after detach find no view and
 * show nothing. The playlist load keeps its own Disposable, while add requests go into a
 * CompositeDisposable. detach releases both and force-unwraps the load disposable, so it must come
 * after attachView.
 */
package app.playlist3

import app.actions.BackupManager
import app.analytics.AnalyticsLogger
import app.dialog.DialogManager
import app.player.track.CreatePlaylistDialog
import app.playback2.MediaCategory
import app.playlist2.PlaylistRepository
import app.resources.Logger
import com.app.Track
import util.params.ParameterHolder

class PlaylistDialogPresenterImpl(
    private val playlistDialogInteractor: PlaylistRepository,
    private val backupManager: BackupManager,
    private val dialogManager: DialogManager,
    private val eventLogger: AnalyticsLogger
) : PlaylistDialogPresenter {

    /**
     * Holds in-flight add requests; clear disposes them but still lets the presenter accept new
     * ones after a later attach.
     */
    private val subscriptions = io.reactivex.disposables.CompositeDisposable()

    private var view: PlaylistDialogView? = null
    private var track: Track? = null
    private var disposable: io.reactivex.disposables.Disposable? = null

    override fun attachView(view: PlaylistDialogView) {
        this.view = view
        // Results move to the main thread before they reach the view; a load error is only logged,
        // so the view gets no list.
        disposable = playlistDialogInteractor
            .getPlaylists()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ showPlaylists(view, it) }, { logLoadError(it) })
    }

    override fun detach() {
        view = null
        subscriptions.clear()
        if (!disposable!!.isDisposed()) disposable!!.dispose()
        track = null
    }

    override fun setTrack(track: Track?) {
        this.track = track
        // A null track closes the dialog at once, since there is nothing to add.
        track ?: view?.close()
    }

    override fun cancel() {
        view?.close()
    }

    override fun addTrackToPlaylist(playlist: MediaCategory) {
        // With no track set, picking a playlist only closes the dialog and adds nothing.
        track?.let { addTrackToPlaylist(it, playlist.id, playlist.name) } ?: view?.close()
    }

    override fun createPlaylist() {
        // Without a view nothing happens; with a view but no track the dialog still closes, but no
        // create dialog opens.
        view?.let {
            track?.let {
                dialogManager.showDialog(CreatePlaylistDialog.newInstance(it), CreatePlaylistDialog.tag)
                backupManager.onUserEvent()
                eventLogger.logEvent(
                    "create_playlist_click",
                    ParameterHolder().apply {
                        putParam("section_name", "AddToPlaylistDialog")
                    }
                )
            }
            it.close()
        }
    }

    private fun showPlaylists(view: PlaylistDialogView, playlists: List<MediaCategory>) {
        view.showPlaylists(playlists)
    }

    private fun addTrackToPlaylist(track: Track, playlistId: Long, playlistName: String) {
        val params = ParameterHolder()
        params.putParam("playlist_name", playlistName)
        // The event is logged before the add is attempted, so it is recorded even when the add
        // fails.
        eventLogger.logEvent("add_to_playlist", params)

        subscriptions.add(
            playlistDialogInteractor
                .addTrackToPlaylist(track, playlistId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { notifyToggleResult(track, playlistName, it) },
                    { notifyAddFailure(track, playlistName, it) }
                )
        )
    }

    private fun notifyToggleResult(track: Track, playlistName: String, added: Boolean) {
        view?.let {
            // A false result shows the already-in-playlist message and keeps the dialog open, so
            // another playlist can be picked.
            if (added) {
                it.showTrackAdded(track.fullTitle, playlistName)
                it.close()
            } else it.showTrackAlreadyInPlaylist(track.fullTitle, playlistName)
        }
    }

    private fun notifyAddFailure(track: Track, playlistName: String, e: Throwable) {
        // A failed add shows the same message as a false result and leaves the dialog open.
        view?.showTrackAlreadyInPlaylist(track.fullTitle, playlistName)
        Logger.e("add to playlist exception", e)
    }

    private fun logLoadError(e: Throwable) {
        Logger.e("debugPlaylists", e)
    }
}
