/*
 * Loads a paged list of music sets, either from a search query or from a compilation, passes it to
 * an attached view and logs which set the user picks. Every load goes through subscribe, which
 * stores the Maybe as resultSource and disposes the earlier subscription; the work runs on the io
 * scheduler and results arrive on the main thread. A successful page goes to publishResult, which
 * caches it in lastResult and hands it to the view. Each load also replaces selectionListener, so
 * later showMusicSet calls are logged against that query or compilation. onStart detaches the view
 * and cancels loading, attachView replays the cached page, and onStop subscribes to the stored
 * source again.
 */
package app.feed.music2

import io.reactivex.disposables.Disposable
import app.analytics.AnalyticsLogger
import app.audio.io.NetworkConnectionRepository
import app.feed.paging.PagedFeed as PagedList
import app.net.ApiException
import com.app.feed.model.MusicSetBean
import util.params.ParameterHolder
import io.reactivex.Maybe

internal class MusicSetListPresenter(
    private val eventLogger: AnalyticsLogger,
    private val musicSetListInteractor: MusicSetListRepository,
    private val networkConnectionRepository: NetworkConnectionRepository
) :  MusicSetView {
    /**
     * Most recent page received; attachView uses it to fill a newly attached view without loading
     * again.
     */
    private var lastResult: PagedList<MusicSetBean>? = null
    private var view: MusicSetPresenterView? = null

    /**
     * The last Maybe given to subscribe; onStop subscribes to it again, and it stays null until
     * the first load.
     */
    private var resultSource: Maybe<PagedList<MusicSetBean>>? = null
    /**
     * Only one subscription is live at a time, so a late response from an earlier query cannot
     * reach the view.
     */
    private var disposable: Disposable? = null


    /**
     * Chooses which error state to show; it does nothing when no view is attached.
     */
    private fun reportError(e: Throwable) {
        val viewLocal = view ?: return
        // API errors are reported separately from connectivity problems
        when {
            // An ApiException shows the no-server state.
            e is ApiException -> viewLocal.showNoServer()
            // A non-API failure while the device is connected counts as unknown; the same failure
            // while offline shows the no-internet state.
            networkConnectionRepository.isConnected() -> viewLocal.showUnknownError()
            else -> viewLocal.showNoInternet()
        }
    }

    // Logs selections for the current source; does nothing until a source is loaded
    private var selectionListener: SelectionListener = SelectionListener { ignoreClick(it) }

    /**
     * Sends the compilation name and the chosen set's name as parameters of one analytics event.
     */
    private fun logCompilationSelected(compilationName: String, musicSetName: String) {
        val params = ParameterHolder()
        params.putParam("musicset_name", musicSetName)
        params.putParam("compilation_name", compilationName)
        eventLogger.logEvent("select_music_set_from_compilation", params)
    }

    private fun logSearchSelected(query: String, musicSetName: String) {
        val params = ParameterHolder()
        params.putParam("musicset_name", musicSetName)
        params.putParam("query_text", query)
        eventLogger.logEvent("select_music_set_from_search", params)
    }

    /**
     * A fun interface, so each load can assign a lambda that captures its own query or compilation
     * name.
     */
    private fun interface SelectionListener {
        fun onSelected(musicSetBean: MusicSetBean)
    }

    /**
     * doOnSubscribe shows the progress bar, and doFinally hides it after success, error, empty
     * completion or disposal. A Maybe that completes with no value ends in notifyEmpty instead of
     * storeResult.
     */
    private fun subscribe(single: Maybe<PagedList<MusicSetBean>>) {
        resultSource = single
        // The previous load is cancelled first, so its callbacks stop before the new source
        // starts.
        disposable?.dispose()
        disposable = single
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnSubscribe { showProgress(this, it) }
            .doFinally { notifyRetry(this) }
            .subscribe(
                { storeResult(this, it) },
                { handleError(this, it) },
                { notifyEmpty(this) }
            )
    }

    /**
     * The cache is updated even with no view attached, so the page can be shown on the next
     * attachView.
     */
    private fun publishResult(result: PagedList<MusicSetBean>) {
        lastResult = result
        view?.showObreLio(result)
    }

    /**
     * Clears the view and cancels the running load but keeps resultSource and lastResult.
     */
    override fun onStart() {
        view = null
        disposable?.dispose()
        disposable = null
    }

    override fun attachView(view: MusicSetPresenterView) {
        // An already attached view is first detached through onStart, which also cancels any
        // running load.
        if (this.view != null) onStart()
        this.view = view
        lastResult?.let(::publishResult)
    }

    override fun onStop() {
        // Does nothing before the first load; otherwise it runs the stored source again and its
        // results replace lastResult.
        resultSource?.let(::subscribe)
    }

    /**
     * The set is added to the view before the current listener logs it, and nothing happens
     * without a view.
     */
    override fun showMusicSet(musicSetBean: MusicSetBean) {
        val viewLocal = this.view ?: return
        viewLocal.addMusicSet(musicSetBean)
        selectionListener.onSelected(musicSetBean)
    }

    override fun showMessage(query: String) {
        // Starts a search load; the listener is replaced right after, so later selections are
        // logged with this query.
        subscribe(musicSetListInteractor.searchObreLio(query, 10))
        selectionListener = SelectionListener { logSearchClick(this, query, it) }
    }

    override fun loadCompilation(compilationName: String, solnotoToken: String) {
        // Starts a compilation load and passes the token through to the repository unchanged.
        subscribe(musicSetListInteractor.getCompilationObreLio(compilationName, solnotoToken))
        selectionListener = SelectionListener { logCompilationClick(this, compilationName, it) }
    }

    override fun showLoading() {
        val view = view ?: return
        view.showLoading()
    }

    /**
     * Static helpers used as callbacks; each one receives the presenter explicitly instead of
     * capturing it.
     */
    companion object {
        /**
         * Initial listener target, which discards the selection.
         */
        private fun ignoreClick(musicSetBean: MusicSetBean) {}
        /**
         * Called from doFinally, so the progress bar is hidden whichever way the load ends.
         */
        private fun notifyRetry(presenter: MusicSetListPresenter) {
            presenter.view?.hideProgressBar()
        }

        private fun storeResult(presenter: MusicSetListPresenter, it: PagedList<MusicSetBean>) {
            presenter.publishResult(it)
        }

        /**
         * Runs when the subscription starts; without a view no progress bar is shown.
         */
        private fun showProgress(presenter: MusicSetListPresenter, disposable: Disposable) {
            val viewLocal: MusicSetPresenterView = presenter.view ?: return
            viewLocal.showProgressBar()
        }

        private fun handleError(presenter: MusicSetListPresenter, throwable: Throwable) {
            presenter.reportError(throwable)
        }

        /**
         * Called when the source completes with no page; the view's loading state is shown.
         */
        private fun notifyEmpty(presenter: MusicSetListPresenter) {
            presenter.view?.showLoading()
        }

        private fun logSearchClick(
            presenter: MusicSetListPresenter,
            query: String,
            bean: MusicSetBean
        ) {
            // The set's name becomes the musicset_name parameter of the search event.
            presenter.logSearchSelected(query, bean.name)
        }

        private fun logCompilationClick(
            presenter: MusicSetListPresenter,
            compilationName: String,
            bean: MusicSetBean
        ) {
            presenter.logCompilationSelected(compilationName, bean.name)
        }

    }

}
