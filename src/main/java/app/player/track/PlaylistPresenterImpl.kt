/*
 * Creates playlists and optionally adds a track to the new one, reporting results to a bound
 * TrackPlayerPresenter. bindPresenter attaches the view, showTrack stores the optional track, and
 * showMessage validates the name, creates the playlist off the main thread and then either adds
 * the track through RxJava or finishes directly. showLoading detaches the view, so later results
 * have no view to report to. The track and the view are shared between showMessage and the RxJava
 * callbacks.
 */
package app.player.track

import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsLogger
import app.playlist.create.PlaylistTrackService
import app.resources.Logger
import app.resources.ToolUtils
import com.app.Track
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.params.ParameterHolder

internal class PlaylistPresenterImpl(private val interactor: PlaylistTrackService, private val eventLogger: AnalyticsLogger) : TrackPlayerView {

    private val disposables: CompositeDisposable = CompositeDisposable()
    private var track: Track? = null
    private var view: TrackPlayerPresenter? = null

    /**
     * A successful add shows the share toast and closes the dialog. A failed add only shows the
     * failure toast and leaves it open. With no bound view nothing happens.
     */
    private fun handleAddResult(track: Track, playlistName: String, added: Boolean) {
        this.view?.let { view ->
            if (added) {
                view.onShareRequested(track.fullTitle, playlistName)
                view.close()
            } else {
                view.onReportRequested(track.fullTitle, playlistName)
            }
        }
    }

    private fun handleAddError(track: Track, playlistName: String, error: Throwable) {
        this.view?.onReportRequested(track.fullTitle, playlistName)
        Logger.error("add to playlist exception", error)
    }

    private fun addTrack(track: Track, playlistId: Long, playlistName: String) {
        val parameterHolder = ParameterHolder().apply {
            putParam("playlist_name", playlistName)
        }
        // The event is logged before the add runs, so it is recorded even if the add fails.
        eventLogger.logEvent("add_to_playlist", parameterHolder)
        // The add runs on the IO scheduler and its result is handled on the main thread, where the
        // view callbacks touch UI.
        disposables.add(this.interactor.addTrackToPlaylist(track, playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { added -> handleAddResult(track, playlistName, added) },
                        { error -> handleAddError(track, playlistName, error) })
        )
    }

    override fun bindPresenter(presenter: TrackPlayerPresenter) {
        this.view = presenter
    }

    override fun showLoading() {
        // Detaches the view when it is destroyed; results that arrive later find null and are
        // dropped.
        this.view = null
    }

    override fun showTrack(track: Track?) {
        this.track = track
    }

    override fun hideLoading() {
        this.view?.close()
    }

    override fun showEmpty() {
        this.view?.onRetry()
    }

    override fun showMessage(playlistName: String, downloadTrack: Boolean) {
        // The view is read once, so the whole coroutine talks to the same view even if showLoading
        // clears the field meanwhile.
        val view = this.view ?: return

        view.lifecycleScope.launch {
            val playlistNameCleared = ToolUtils.flattenWhitespace(playlistName)
            // If the name is empty after ToolUtils.flattenWhitespace, showNameError is shown and
            // no playlist is created.
            if (playlistNameCleared.isNotEmpty()) {
                val playlistId = withContext(Dispatchers.IO) { interactor.createPlaylist(playlistNameCleared, downloadTrack) }
                val parameterHolder = ParameterHolder().apply {
                    putParam("playlist_name", playlistNameCleared)
                    putParam("is_need_download_playlist", downloadTrack.toString())
                }
                eventLogger.logEvent("create_playlist", parameterHolder)
                // A non-positive id counts as failure: the failure toast is shown and the dialog
                // closes.
                if (playlistId > 0) {
                    // With a stored track, the dialog stays open until addTrack reports back.
                    // Without one, it shows success, publishes the result and closes.
                    track?.let { addTrack(it, playlistId, playlistNameCleared) }
                            ?: run {
                                view.onQueryChanged(playlistNameCleared)
                                view.sendCreatedResult()
                                view.close()
                            }
                } else {
                    view.showCreateFailure()
                    view.close()
                }
            } else {
                view.showNameError()
            }
        }
    }
}
