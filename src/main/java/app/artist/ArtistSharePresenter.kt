/*
 * Requests a share link for an artist, logs analytics events, and passes the results to whichever
 * view is attached. attachView stores the view, logs how the screen was opened, and picks the
 * first screen state from intent extras. showArtistTracks starts one link request at a time and
 * subscribes with consumer and completion objects built around this presenter. The companion
 * functions forward to private handlers that read the current view, so results that arrive after
 * detachView reach no view.
 */
package app.artist

import io.reactivex.disposables.Disposable
import app.analytics.AnalyticsLogger
import app.resources.Logger
import com.app.api.Artist
import app.artist.usecase.DynamicLinkUseCase
import util.params.ParameterHolder

class ArtistSharePresenter(
    private val artistDynamicLinkUseCase: DynamicLinkUseCase,
    private val eventLogger: AnalyticsLogger
) : ArtistPresenter {

    /**
     * Set only by attachView and cleared by detachView; every handler reads it through a null
     * check.
     */
    private var view: ArtistView? = null
    /**
     * Kept so that detachView can cancel an unfinished link request.
     */
    private var linkDisposable: Disposable? = null
    /**
     * Blocks overlapping share-link requests. handleLinkFinished and disposeLinkRequest set this back to false.
     */
    private var isRequestInFlight: Boolean = false
    /**
     * Disposes first, which also clears the in-flight flag, so a later attachView and share tap
     * can start a fresh request.
     */
    override fun detachView() {
        disposeLinkRequest()
        view = null
    }

    override fun showArtistTracks(artist: Artist?, parameters: Array<String>?) {
        // A null artist returns before any logging or request.
        artist ?: return
        if (isRequestInFlight) {
            return
        }
        logShareClicked(artist)
        // Set before subscribing so a second tap while the link is pending is ignored;
        // doAfterTerminate runs its action after either success or error.
        isRequestInFlight = true
        linkDisposable = artistDynamicLinkUseCase
            .createLink(
                artist.id.toLong(),
                artist.name,
                artist.fullName,
                parameters
            )
            .doAfterTerminate(LoadCompleteAction(this))
            .subscribe(
                ArtistNameConsumer(this, artist),
                LoadErrorConsumer(this)
            )

    }

    override fun attachView(view: ArtistView) {
        this.view = view
        val intent = view.shareIntent
        // A missing extra yields 0, which fails the check below; for example, with no id the view
        // only hides loading.
        val artistId = intent.getLongExtra("extra_artist_id", 0L)
        logOpenArtist(open = intent.getBooleanExtra("extra_open_from_deep_link", false))
        if (artistId > 0L) {
            view.showTrackDetail(artistId)
        } else {
            view.hideLoading()
        }
    }

    /**
     * The safe call skips dispose when no request was ever started.
     */
    private fun disposeLinkRequest() {
        linkDisposable?.dispose()
        linkDisposable = null
        isRequestInFlight = false
    }

    private fun logShareClicked(artist: Artist) {
        val params = ParameterHolder().apply {
            putParam("artist_name", artist.name)
        }
        eventLogger.logEvent("share_artist_button_clicked", params)
    }

    private fun logOpenArtist(open: Boolean) {
        val params = ParameterHolder().apply {
            putParam("is_open_from_deep_link", open.toString())
        }
        eventLogger.logEvent("open_artist", params)
    }

    companion object {
        @JvmStatic
        fun onLinkError(artistSharePresenter: ArtistSharePresenter, error: Throwable) {
            artistSharePresenter.handleLinkError(artistSharePresenter, error)
        }

        @JvmStatic
        fun onLinkFinished(artistSharePresenter: ArtistSharePresenter) {
            artistSharePresenter.handleLinkFinished(artistSharePresenter)
        }

        @JvmStatic
        fun onLinkReady(artistSharePresenter: ArtistSharePresenter, it: Artist, link: String) {
            artistSharePresenter.handleLinkReady(artistSharePresenter, it, link)
        }
    }

    /**
     * The presenter is passed in explicitly; the companion callers pass the same instance that
     * receives the call.
     */
    private fun handleLinkReady(artistSharePresenter: ArtistSharePresenter, it: Artist, link: String) {
        val view: ArtistView? = artistSharePresenter.view
        view?.showArtistInfo(link, it)
    }

    private fun handleLinkError(artistSharePresenter: ArtistSharePresenter, error: Throwable) {
        // Only a fixed message is logged and the throwable is not passed on; an attached view is
        // told to show loading.
        Logger.error("ShareDeepLink", "cant get deep link")
        val view: ArtistView? = artistSharePresenter.view
        view?.showLoading()
    }

    private fun handleLinkFinished(artistSharePresenter: ArtistSharePresenter) {
        // Clears the guard so the next showArtistTracks call can request a link again.
        artistSharePresenter.isRequestInFlight = false
    }
}
