/*
 * Drives a feed playback view: on attach or resume it fetches a pagination list off the main
 * thread, hands it with a stored entry index to the view, then records each element the list
 * delivers. Failures are routed by error type to view callbacks or logged. Scroll events update a
 * clamped offset that picks between two view callbacks. The view reference is shared state: pause
 * clears it and cancels both jobs, so later view calls are skipped until a view is attached again.
 */
package app.ui.playback

import android.content.res.Resources
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.audio.io.AppPreferences
import app.audio.io.NetworkConnectionRepository
import app.common.Resource
import app.errors2.AppError
import app.feed.FeedElement
import app.feed.FeedElementPaginationList
import app.feed4.FeedElementInteractor
import app.resources.Logger
import com.app.App
import java.util.concurrent.CancellationException
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedElementPresenter(
    private val interactor: FeedElementInteractor,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val application: App
) : PlaybackController {

    private var loadJob: Job? = null
    private var checkJob: Job? = null
    private var view: PlaybackView? = null
    private var currentFeedElement: FeedElement? = null
    /**
     * Running total of negated scroll deltas, clamped between zero and 0.3125 of the screen height
     * in onScrolled.
     */
    private var scrollOffset: Int = 0

    /**
     * Height of the whole system display, not of this view's window.
     */
    private val screenHeight = Resources.getSystem().displayMetrics.heightPixels

    companion object{
        private const val TAG = "FeedElementPresenter"
    }

    private fun shouldLoadMore(dy: Int, verticalOffset: Int): Boolean {
        // With a 2000px screen the second threshold is 500: true near the top of the list, or when
        // scrolling down while scrollOffset is under 500.
        return verticalOffset < 500 || (dy > 0 && scrollOffset < screenHeight * 0.25F)
    }

    private fun shouldScrollToTop(dy: Int, verticalOffset: Int): Boolean {
        return verticalOffset > 500 && dy < 0 && scrollOffset > screenHeight * 0.25F
    }

    private fun showError(appError: AppError) {
        val view = this.view ?: return
        when (appError) {
            AppError.ServerUnavailable -> {
                view.onStopped()
            }
            AppError.Unauthorized -> {
                view.onFrameReady()
            }
            AppError.NoConnection -> {
                view.hideControls()
            }
            is AppError.UnknownError -> {
                reportError(appError.reason, appError.message)
            }
            is AppError.UnknownResponseCode -> {
                reportError(null, "unknown http code: ${appError.code}")
            }
        }
    }

    private fun reportError(e: Throwable?, s: String?) {
        e?.let { Logger.logError(TAG, "load feed element error", it) }
        s?.let { Logger.logErrorMessage(TAG, "load feed element error: $s") }
        view?.showLoading()
    }

    private fun handleFeedError(e: Throwable) {
        // Nothing is reported once pause has cleared the view.
        if (view == null) return

        when (e) {
            is AppError -> {
                showError(e)
            }
            else -> {
                // A generic failure is logged only when a connection exists; offline, the view
                // just hides loading.
                if (networkConnectionRepository.isConnected())
                    reportError(e, null)
                else
                    view?.hideLoading()
            }
        }
    }

    private suspend fun requestFeedElements(): Resource<FeedElementPaginationList> {
        return interactor.getFeedElementPaginationList()
    }

    private suspend fun collectFeedElements(paginationList: FeedElementPaginationList) {
        paginationList.loadFirstItemAndSubscribe { feedElement ->
            currentFeedElement = feedElement
        }
    }

    private fun loadNewFeedElements() {
        // Cancelling the previous load keeps a single collection writing currentFeedElement.
        loadJob?.cancel()
        loadJob = view?.lifecycleScope?.launch {
            withContext(Dispatchers.Main) {
                view?.showControls()
            }
            try {
                val resource = withContext(Dispatchers.IO) {
                    requestFeedElements()
                }

                // A resource without data rethrows its error, which the handlers below catch.
                val paginationList = resource.data ?: throw resource.error!!

                // Index last persisted by seekTo, so a reload resumes at that position.
                val innerIndex = AppPreferences.getFeedEntrypointIndex(application)

                view?.onItemChanged(paginationList, innerIndex)
                collectFeedElements(paginationList)

            } catch (e: CancellationException) {
                // do nothing
            } catch (e: Exception) {
                // Cancellation is excluded above, so a paused or replaced load reports nothing.
                handleFeedError(e)
            }
        }
    }

    override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int){
        val verticalOffset = rv.computeVerticalScrollOffset()

        // Example with a 2000px screen, cap 625: offset 600 and dy -100 gives 700, clamped to 625;
        // then dy 300 gives 325.
        scrollOffset = max(0, min((screenHeight * 0.3125F).toInt(), scrollOffset - dy))

        // The scroll-to-top check runs first, so load-more fires only when it fails.
        if (shouldScrollToTop(dy, verticalOffset)) view?.onVisible()
        else if (shouldLoadMore(dy, verticalOffset)) view?.onWindowChanged()
    }

    override fun attachView(view: PlaybackView) {
        this.view = view
        loadNewFeedElements()
    }

    override fun pause() {
        // Clearing the view first makes any still-running callbacks skip their view calls.
        view = null
        loadJob?.cancel()
        checkJob?.cancel()
    }

    override fun resume() {
        loadNewFeedElements()
    }

    override fun release() {
        loadJob?.cancel()
        view?.showError()
    }

    override suspend fun awaitReady() {
        // Waits for the previous check to finish before a new one starts.
        checkJob?.cancelAndJoin()
        checkJob = view?.lifecycleScope?.launch {
            val tracksJob = async { requestFeedElements() }
            try {
                val paginationList = tracksJob.await().let { it.data ?: throw it.error!! }
                paginationList.loadFirstItemAndSubscribe { feedElement ->
                    if (currentFeedElement != null && currentFeedElement != feedElement) {
                        view?.onCompleted()
                    }
                    currentFeedElement = feedElement
                }
            } catch (e: CancellationException) {
                // Rethrown so the job cancels normally instead of being treated as a feed error.
                throw e
            } catch (e: Exception) {
                handleFeedError(e)
                // Cancels the check's own scope after reporting.
                cancel()
            }
        }
    }

    override fun seekTo(position: Int) {
        // Only persists the index; it takes effect on the next load.
        AppPreferences.setFeedEntrypointIndex(application, position)
    }
}
