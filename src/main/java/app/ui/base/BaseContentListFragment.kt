/*
 * Base for paged track-list screens. It builds one TrackListAdapter2 when its view is created and
 * asks the subclass for a presenter, which is attached as the view between onResume and onPause.
 * Two fields share the adapter: viewAdapter keeps it for the view's lifetime, while adapter is
 * cleared on hide and restored on show, so presenter callbacks such as setTracks reach the list
 * only while it is shown. Showing or refreshing clears the list and reloads through the presenter.
 * Coroutines run in a DispatcherScope whose job is cancelled in onDestroyView.
 */
package app.ui.base

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.TextView
import app.net.IdResolver
import app.resources.Logger
import app.resources.ToolUtils
import app.tracklist.adapter.TrackListAdapter2
import com.app.Track
import com.app.custom.DispatcherScope
import com.app.ui.fragments.SolnotoListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import solnoto.net.huawei.R
import kotlin.coroutines.CoroutineContext

abstract class BaseContentListFragment<V : ListView, Presenter : ListPresenter<V>> : SolnotoListFragment(), ListView, CoroutineScope {

    private val delegate = DispatcherScope()

    override val coroutineContext: CoroutineContext
        get() = delegate.coroutineContext

    private var presenter: Presenter? = null
    override var adapter: TrackListAdapter2? = null
    /**
     * Survives onFragmentHidden so onFragmentVisible can put it back into adapter.
     */
    private var viewAdapter: TrackListAdapter2? = null
    private var emptyTextView: TextView? = null

    /**
     * trackListAdapter, initTrackSource and listAdapter all read adapter, so all of them return
     * null while the fragment is hidden.
     */
    val trackListAdapter: TrackListAdapter2? get() = adapter
    override fun initTrackSource(): IdResolver? = trackListAdapter
    val listAdapter: TrackListAdapter2? get() = trackListAdapter

    open fun getPresenter(): Presenter? = presenter

    open fun setPresenter(presenter: Presenter?) {
        this.presenter = presenter
    }

    override fun onLocalPlaylistChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * resetState runs first, then the adapter is restored if hiding cleared it. Old items are
     * cleared before reload, so the first page lands in an empty list.
     */
    override fun onFragmentVisible() {
        resetState()
        if (adapter == null) adapter = viewAdapter
        adapter?.clear()
        getPresenter()?.reload()
    }

    override fun onFragmentHidden() {
        resetState()
        // Until the fragment is visible again, adapter-based calls such as addTracks do nothing.
        adapter = null
    }

    /**
     * The job is cancelled here, so work launched in this scope ends with the view.
     */
    override fun onDestroyView() {
        adapter = null
        viewAdapter = null
        coroutineContext.job.cancel()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        unsubscribeFromRoot()
        getPresenter()?.detachView()
    }

    override fun onResume() {
        subscribeToRoot()
        // Unchecked cast: each subclass must itself implement V. The presenter is attached only
        // after the root subscription is made.
        getPresenter()?.attachView(this as V)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pull-to-refresh takes the same path as becoming visible: reset, clear and reload.
        setOnRefreshListener { onFragmentVisible() }

        emptyTextView = view.findViewById(R.id.banText)

        val itemClickListener = trackItemClickListener
        val constraintHelper = this.trackConstraintHelper
        val trackAdapter = TrackListAdapter2(itemClickListener, constraintHelper, view.context)

        setAdapter(trackAdapter)
        adapter = trackAdapter
        viewAdapter = trackAdapter

        // createPresenter runs on every view creation, after both adapter fields are set, and
        // replaces any earlier presenter.
        setPresenter(createPresenter())
    }

    override fun loadNextPage() {
        getPresenter()?.loadNextPage()
    }

    fun showError(firstLast: Int) {
        showErrorMessage(firstLast)
        hideProgress()
    }

    override fun setTracks(tracks: List<Track>) {
        adapter?.addItems(tracks)
    }

    /**
     * The page about to load is the one the footer offers next; the footer shows its progress.
     */
    override fun setPage(page: Int) {
        pagination.setPage(page)
        // For example, setPage(1) shows no progress here, since loadFirstPage shows its own, while
        // setPage(2) does.
        if (page > 1) showProgress()
    }

    /**
     * The footer's "more" button shows only while more pages can be loaded.
     */
    override fun setHasMore(hasMore: Boolean) {
        // A page has arrived, so both the refresh and the footer progress stop before the more
        // button is updated.
        stopRefreshing()
        hideProgress()
        moreButton?.visibility = if (hasMore) View.VISIBLE else View.GONE
    }

    override fun setProgressVisible(visible: Boolean) {
        if (visible) showProgress() else {
            hideProgress()
            stopRefreshing()
        }
    }

    open fun loadFirstPage() {
        // Without a connection, nothing is reloaded and only the no-internet state is shown.
        if (ToolUtils.isNetworkConnected(context)) {
            showProgress()
            getPresenter()?.reload()
        } else {
            showNoInternet()
        }
    }

    /**
     * After the first page, showEmptyState runs. After a later page, an adapter with zero items
     * triggers a fresh first-page load.
     */
    fun onLoadingComplete(isFirstPage: Boolean) {
        stopRefreshing()
        loadPagePanel?.visibility = View.GONE
        if (isFirstPage) {
            showEmptyState()
        } else if (isAdapterEmpty) {
            loadFirstPage()
        }
    }

    private fun showEmptyState() {
        moreButton?.visibility = View.VISIBLE
        pageInfoView?.visibility = View.VISIBLE
        loadPagePanel?.visibility = View.GONE
    }

    override fun scrollToCurrentTrack() {
        try {
            // A wrong metadata type or any other failure in this block is logged by the catch, and
            // no scroll happens.
            val metadata = musicServiceConnection.metadata.value as MediaMetadataCompat?
            val trackId = metadata?.description?.mediaId
            if (trackId != null && activity != null) {
                val trackSource = musicServiceConnection.musicSource
                // A track id the source does not know ends the method without scrolling.
                val currentTrack = trackSource.findTrackById(trackId) ?: return
                var index = trackSource.indexOfTrack(currentTrack, false).toInt()
                // The track may be beyond the loaded part of the source
                if (index == -1 && trackSource.hasNextPage()) {
                    // The second lookup finds the track only if loadRemaining has loaded it by the
                    // time it returns.
                    getPresenter()?.loadRemaining()
                    index = trackSource.indexOfTrack(currentTrack, false).toInt()
                }
                scrollToPositionSmoothly(index)
            }
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    abstract fun refreshContent()

    /**
     * After refreshContent, a list with no data items is reloaded from the presenter.
     */
    fun onTracksUpdated() {
        refreshContent()
        if (isListEmpty) {
            getPresenter()?.reload()
        }
    }

    /**
     * The page comes back into use (SolnotoListFragment.attachToMain): its own place. Its load runs
     * from onFragmentVisible; a second one here raced it and could leave the list at its first page.
     */
    override fun reloadContent() = refreshContent()

    abstract fun createPresenter(): Presenter

    private fun subscribeToRoot() {
        // The same root id and browserCallback are used in unsubscribeFromRoot, so onPause undoes
        // exactly this subscription.
        musicServiceConnection.subscribe("media_root_id", browserCallback)
    }

    private fun unsubscribeFromRoot() {
        musicServiceConnection.unsubscribe("media_root_id", browserCallback)
    }

    /**
     * isListEmpty counts data items and isAdapterEmpty counts all adapter items. With a null
     * adapter, null == 0 is false, so both are false while the fragment is hidden, and neither
     * onTracksUpdated nor onLoadingComplete triggers a reload then.
     */
    val isListEmpty: Boolean
        get() = trackListAdapter?.getDataItemCount() == 0

    val isAdapterEmpty: Boolean
        get() = trackListAdapter?.itemCount == 0
}
