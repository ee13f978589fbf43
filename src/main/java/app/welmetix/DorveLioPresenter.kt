/*
 * Loads the daily playlist for a PlaylistView and forwards its tracks to the music service.
 * showTrackState attaches the view and starts loading, and showProgress detaches the view and
 * disposes all pending work. showEmptyState performs the load itself: it sets the playback source,
 * arms a 500 ms timer, and subscribes to observeDailyPlaylists on an IO thread with results
 * delivered on the main thread. All subscriptions share one CompositeDisposable, and every view
 * call goes through the nullable view, so results that arrive after detach reach no view.
 */
package app.welmetix

import androidx.lifecycle.coroutineScope
import app.audio.io.NetworkConnectionRepository
import app.billing.error.BillingError
import app.dorvelio.DorveLioResponse
import app.playback2.SourceSession
import app.playback2.MusicServiceConnection
import app.playback2.OnlineNew
import app.playlist.daily.DorveLioProvider
import app.resources.Logger
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class DorveLioPresenter(
    private val interactor: DorveLioProvider,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val musicServiceConnection: MusicServiceConnection,
) : PlaylistPresenter {

    private var view: PlaylistView? = null
    private var disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Media fetching is launched in the view's lifecycle scope and not awaited, so the tracks are
     * shown right away. The fetch uses SourceSession.source, which showEmptyState sets to
     * OnlineNew.
     */
    private fun onPlaylistLoaded(response: DorveLioResponse) {
        val tracks = response.tracks
        view?.lifecycle?.coroutineScope?.launch {
            musicServiceConnection.musicSource.fetchMediaData(
                tracks,
                SourceSession.source
            )
        }
        view?.setRefreshing(response.isFirst)
        view?.showTracks(tracks)
    }

    /**
     * Single.timer emits the value 0, and this method ignores it.
     */
    private fun showLoading(tick: Long) {
        view?.hideLoadError()
    }

    /**
     * Runs from doFinally, so it fires after success, error or disposal of the playlist stream.
     * Clearing the disposables here also cancels the 500 ms timer if it is still pending.
     */
    private fun hideContent() {
        disposables.clear()
        view?.showLoadError()
    }

    private fun onPlaylistResponse(response: DorveLioResponse) {
        onPlaylistLoaded(response)
    }

    private fun onPlaylistError(error: Throwable) {
        handleLoadError(error)
    }

    /**
     * Billing errors map to specific view states. Other errors are logged and progress is shown
     * when the network is up, and progress is only hidden when offline. Nothing happens if no view
     * is attached.
     */
    private fun handleLoadError(e: Throwable) {
        val currentView = view
        if (currentView != null) {
            when (e) {
                is BillingError -> showErrorState(e, currentView)
                else -> if (networkConnectionRepository.isConnected()) {
                    logLoadError(currentView, e)
                } else {
                    currentView.hideProgress()
                }
            }
        }
    }

    private fun showErrorState(e: BillingError, view: PlaylistView) {
        when (e) {
            BillingError.TimeoutError -> view.showEmptyState()
            BillingError.CancelledError -> view.hideEmptyState()
            BillingError.ServiceUnavailableError -> view.clearTracks()
            BillingError.NotSupportedError -> view.showRetryButton()
            is BillingError.UnknownError -> logLoadError(view, e.reason, e.message)
            is BillingError.UnknownResponseCode -> logLoadError(
                view,
                message = "unknown http code: ${e.code}"
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Either argument may be null, and each one is logged only when present.
     */
    private fun logLoadError(view: PlaylistView, e: Throwable? = null, message: String? = null) {
        if (e != null) {
            Logger.logException(TAG, "load daily playlist error", e)
        }
        if (message != null) {
            Logger.logMessage(TAG, "load daily playlist error: $message")
        }
        view.showProgress()
    }

    override fun showEmptyState() {
        SourceSession.source = OnlineNew
        // Clearing first disposes any earlier timer and load before the new ones are added.
        disposables.clear()
        // Progress is shown only if loading takes longer than 500 ms
        disposables.add(
            io.reactivex.Single.timer(
                500L, TimeUnit.MILLISECONDS
            ).observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe {
                showLoading(
                    it
                )
            })
        disposables.add(
            interactor
                .observeDailyPlaylists()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally { hideContent() }
                .subscribe({ onPlaylistResponse(it) }, { onPlaylistError(it) })
        )
    }

    override fun showProgress() {
        disposables.clear()
        this.view = null
    }

    override fun showTrackState(view: PlaylistView) {
        this.view = view

        showEmptyState()
    }

    companion object {
        private const val TAG = "DorveLioPresenter"
    }
}
