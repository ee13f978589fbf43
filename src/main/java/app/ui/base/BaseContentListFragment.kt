package app.ui.base

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.TextView
import app.net.ListAdapterSource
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
    private var adapter: TrackListAdapter2? = null
    private var emptyTextView: TextView? = null

    val trackListAdapter: TrackListAdapter2? get() = adapter
    override val trackSource: ListAdapterSource? get() = trackListAdapter
    override val listAdapter: TrackListAdapter2? get() = trackListAdapter

    open fun getPresenter(): Presenter? = presenter

    open fun setPresenter(presenter: Presenter?) {
        this.presenter = presenter
    }

    override fun onLocalPlaylistChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun onFragmentVisible() {
        resetListState()
        adapter?.clear()
        getPresenter()?.reload()
    }

    override fun onFragmentHidden() {
        resetListState()
        // Until onViewCreated runs again, adapter-based calls such as addTracks do nothing.
        adapter = null
    }

    override fun onDestroyView() {
        adapter = null
        // Stops coroutines started in this scope once the view is gone.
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
        // Subclasses must implement V for this cast to hold. The presenter stays attached only
        // between onResume and onPause.
        getPresenter()?.attachView(this as V)
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setOnRefreshAction { onFragmentVisible() }

        emptyTextView = view.findViewById(R.id.banText)

        val itemClickListener = trackItemClickListener
        val constraintHelper = this.trackConstraintHelper
        val trackAdapter = TrackListAdapter2(itemClickListener, constraintHelper, view.context)

        setAdapter(trackAdapter)
        adapter = trackAdapter

        // Created last, so createPresenter can already read trackListAdapter.
        setPresenter(createPresenter())
    }

    override fun onLoadNextPage() {
        getPresenter()?.loadNextPage()
    }

    override fun showError(firstLast: Int) {
        showErrorMessage(firstLast)
        hideLoading()
    }

    override fun addTracks(tracks: List<Track>) {
        adapter?.addItems(tracks)
    }

    open fun loadFirstPage() {
        // Offline, nothing is loaded and only the no-connection state is shown.
        if (ToolUtils.isNetworkConnected(context)) {
            showLoading()
            startLoading()
        } else {
            showNoConnection()
        }
    }

    override fun onLoadingComplete(isFirstPage: Boolean) {
        stopRefreshing()
        hideFooterProgress()
        // After the first page, the more-button panel is shown. A later page that leaves the
        // adapter empty starts over from the first page.
        if (isFirstPage) {
            showEmptyState()
        } else if (isAdapterEmpty) {
            loadFirstPage()
        }
    }

    private fun showEmptyState() {
        getMoreButton()?.visibility = View.VISIBLE
        getPageInfoView()?.visibility = View.VISIBLE
        getLoadPagePanel()?.visibility = View.GONE
    }

    override fun scrollToCurrentTrack() {
        try {
            val metadata = musicServiceConnection.nowPlaying.value as MediaMetadataCompat?
            val trackId = metadata?.description?.mediaId
            if (trackId != null && activity != null) {
                val trackSource = musicServiceConnection.musicSource
                val currentTrack = trackSource.findById(trackId) ?: return
                // -1 means the track is outside the loaded part. If it is still -1 after
                // loadRemaining, -1 is what gets scrolled to.
                var index = trackSource.indexOf(currentTrack, false).toInt()
                // The track may be beyond the loaded part of the source
                if (index == -1 && trackSource.canLoad()) {
                    getPresenter()?.loadRemaining()
                    index = trackSource.indexOf(currentTrack, false).toInt()
                }
                scrollToPositionSmoothly(index)
            }
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    abstract fun refreshContent()

    override fun onTracksUpdated() {
        refreshContent()
        if (isListEmpty) {
            getPresenter()?.reload()
        }
    }

    abstract fun createPresenter(): Presenter

    private fun subscribeToRoot() {
        // unsubscribeFromRoot must pass the same id and callback.
        musicServiceConnection.subscribe("media_root_id", browserCallback)
    }

    private fun unsubscribeFromRoot() {
        musicServiceConnection.unsubscribe("media_root_id", browserCallback)
    }

    val isListEmpty: Boolean
        get() = trackListAdapter?.trackCount == 0

    val isAdapterEmpty: Boolean
        get() = trackListAdapter?.itemCount == 0
}
