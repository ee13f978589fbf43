/*
 * Provides a base fragment for paged track lists: it inflates a RecyclerView with pull-to-refresh,
 * an empty-state block and a progress bar, and builds a separate footer whose panel switches
 * between a page-loading state and a status-message state. Subclasses supply the adapter, the page
 * loading and the track lookup; the endless scroll listener calls loadNextPage, and the show*
 * helpers add the footer to the adapter when they need it. Registrations come in pairs: the
 * local-playlist receiver lives from onCreateView to onDestroyView, the player receiver and tab
 * hookup from onResume to onPause, and the media-browser subscription from onStart to onStop.
 * Services from the application object are read in onCreate, which runs before onStart first uses
 * them.
 */
package com.app.ui.fragments

import app.analytics.AnalyticsLogger
import app.tracklist.adapter.HeaderFooterAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.BaseFragment
import bundle.BundleListener
import app.player.clicktrack.TrackItemClickListener
import com.app.SolnotoPlayerReceiver
import com.app.custom.ConnectionProblemView
import com.app.custom.SuggestsViewGroup
import com.app.ui.activity.MainActivity
import app.common.appFromContext
import app.filter.TrackScoreRule
import kotlin.math.abs
import app.net.IntPageList
import app.net.IdResolver
import app.net.reset
import app.playback2.MusicServiceConnection
import app.scroll.EndlessScrollListener
import app.ui.base.TabSelectionListener
import app.resources.Logger
import app.resources.ToolUtils
import solnoto.net.huawei.R

abstract class SolnotoListFragment : BaseFragment(), BundleListener, TabSelectionListener.Callback {

    protected var recyclerView: RecyclerView? = null

    private var tryAgainButton: Button? = null

    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Points into the footer built in initFooter, so it stays null until onViewCreated has run;
     * subclasses may read it but not replace it.
     */
    protected var loadPagePanel: RelativeLayout? = null
        private set

    protected var moreButton: ImageView? = null
        private set

    private var moreLayout: RelativeLayout? = null

    protected var pageInfoView: TextView? = null
        private set

    private var progressBar: ProgressBar? = null

    private var statusView: TextView? = null

    private var footerView: View? = null

    protected var suggestsView: SuggestsViewGroup? = null

    private var emptyContainer: ConstraintLayout? = null
    private var emptyImage: ImageView? = null
    private var emptyDescription: TextView? = null
    private var emptyButton: Button? = null

    /**
     * Non-null only while registered, between onCreateView and onDestroyView; the null check in
     * onCreateView stops a second registration of the same receiver.
     */
    private var localReceiver: BroadcastReceiver? = null

    /**
     * Reset every time the view is created, so a rebuilt view counts its pages again from the
     * start.
     */
    protected val pagination: IntPageList = IntPageList()

    /**
     * Kept so onDestroyView can remove the same listener instance that onCreateView added.
     */
    private var scrollListener: EndlessScrollListener? = null

    /**
     * Set to null in onPause after it is unregistered, so each onResume builds and registers a new
     * receiver.
     */
    private var playerReceiver: SolnotoPlayerReceiver? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Must run in onCreate: onStart uses musicServiceConnection, and reading a lateinit field
        // before this call throws.
        initFromApp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Keeps this fragment instance across configuration changes, so fields such as pagination
        // and the receivers outlive the view that onDestroyView clears.
        retainInstance = true
        val view = inflater.inflate(R.layout.solnoto_category_fragment, container, false)
        val layoutManager = LinearLayoutManager(inflater.context)

        // Whenever the scroll listener decides that more rows are needed, it calls loadNextPage on
        // the subclass.
        val pageScrollListener = createPageScrollListener(layoutManager)
        scrollListener = pageScrollListener

        val pageListView: RecyclerView = view.findViewById(R.id.list)
        pageListView.layoutManager = layoutManager
        pageListView.itemAnimator = DefaultItemAnimator()
        pageListView.addOnScrollListener(pageScrollListener)
        recyclerView = pageListView

        val swipeRefresh: SwipeRefreshLayout = view.findViewById(R.id.refresh)
        swipeRefresh.setColorSchemeResources(getSwipeRefreshColorRes())

        swipeRefreshLayout = swipeRefresh
        emptyContainer = view.findViewById(R.id.container_for_empty_list)
        emptyImage = view.findViewById(R.id.empty_image)
        emptyDescription = view.findViewById(R.id.empty_description)
        emptyButton = view.findViewById(R.id.empty_btn)
        pagination.reset()

        progressBar = view.findViewById(R.id.pbLoading)
        setConnectionProblemView(view.findViewById<ConnectionProblemView>(R.id.connection_problem_wrapper))

        // The receiver only reacts to the refresh-local-playlist action and hands it to the
        // subclass through onLocalPlaylistChanged.
        if (localReceiver == null) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action != null) {
                        if (intent.action == "solnoto.net.huaweiNEED_REFRESH_LOCAL_PLAY_LIST") {
                            onLocalPlaylistChanged()
                        }
                    }
                }
            }

            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
                    receiver,
                    IntentFilter("solnoto.net.huaweiNEED_REFRESH_LOCAL_PLAY_LIST")
            )
            localReceiver = receiver
        }
        return view
    }

    /**
     * Reads the colour resource from the current theme's swipeRefreshColor attribute and falls
     * back to black when the theme does not set it. The styled array must be recycled after the
     * read, so the id is copied out first.
     */
    private fun getSwipeRefreshColorRes(): Int {
        val attributes = intArrayOf(R.attr.swipeRefreshColor)
        val swipeRefreshColorsStyle = requireContext().obtainStyledAttributes(attributes)
        val swipeRefreshColorId = swipeRefreshColorsStyle.getResourceId(0, android.R.color.black)
        swipeRefreshColorsStyle.recycle()
        return swipeRefreshColorId
    }

    private fun createPageScrollListener(layoutManager: LinearLayoutManager): EndlessScrollListener {
        return object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore() {
                loadNextPage()
            }
        }
    }

    /**
     * Copies the click listener, the score rule, the logger and the music connection from the
     * application object into lateinit fields that subclasses and the lifecycle methods use.
     */
    private fun initFromApp() {
        val context = requireContext()
        val app = context.appFromContext()

        trackItemClickListener = app.defaultTrackItemClickListener
        trackConstraintHelper = app.trackConstraintHelper
        eventLogger = app.eventLogger
        musicServiceConnection = app.component.musicServiceConnection
        metadataLiveData = musicServiceConnection.metadata
    }

    /**
     * Undoes the work of onCreateView: it unregisters the local receiver, detaches the adapter and
     * layout manager and removes the scroll listener, so the old view tree is not kept alive by
     * this retained fragment.
     */
    override fun onDestroyView() {
        localReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
            localReceiver = null
        }
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null
        recyclerView?.layoutManager = null
        scrollListener?.let { listener ->
            recyclerView?.removeOnScrollListener(listener)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFooter()
    }

    override fun onPause() {
        detachFromMain()

        playerReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
            playerReceiver = null
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        registerPlayerReceiver()
        attachToMain()
    }

    override fun onStart() {
        super.onStart()
        // Subscribe and unsubscribe use the same callback object, so an override of
        // browserCallback must return one stable instance or onStop will not match the
        // subscription.
        musicServiceConnection.subscribe("media_root_id", browserCallback)
    }

    override fun onStop() {
        super.onStop()
        musicServiceConnection.unsubscribe("media_root_id", browserCallback)
    }

    /**
     * A receiver is created only when none exists, and it is registered for two actions only while
     * an activity is present. Download-complete wins over delete when both extras are set, and the
     * close extra is acted on only while the fragment is visible. Intents that arrive once the
     * fragment is no longer added are ignored, including the superclass handling.
     */
    private fun registerPlayerReceiver() {
        if (playerReceiver == null) {
            try {
                playerReceiver = object : SolnotoPlayerReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        if (isAdded) {
                            val extras = intent.extras
                            if (extras != null) {
                                val isDownloadComplete = extras.getBoolean("complete_download")
                                val isTrackDelete = extras.getBoolean("delete_track")
                                if (isDownloadComplete) {
                                    Logger.debug(SolnotoListFragment::class.java.simpleName, "INTENT DOWNLOAD")
                                    onTrackDownloaded()
                                } else if (isTrackDelete) {
                                    Logger.debug(SolnotoListFragment::class.java.simpleName, "INTENT DELETE")
                                    onTrackDeleted()
                                }

                                if (isVisible) {
                                    val isAppClose = extras.getBoolean("close")
                                    if (isAppClose) {
                                        Logger.debug(SolnotoListFragment::class.java.simpleName, "INTENT CLOSE APP")
                                        onAppClose()
                                    }
                                }
                            }
                            super.onReceive(context, intent)
                        }
                    }
                }
            } catch (exc: Exception) {
                Logger.error(this, exc)
            }
        }
        if (activity != null) {
            val filter = IntentFilter("solnoto.net.huaweiPLAYER_STATUS_CHANGED_IN_LIST_FRAGMENT")
            filter.addAction("solnoto.net.huaweiTRACK_STATUS_CHANGED")
            LocalBroadcastManager.getInstance(requireContext()).registerReceiver(playerReceiver!!, filter)
        }
    }

    /**
     * Turns a track index into an adapter position by adding the number of ad rows placed before
     * it: track 10 with 2 ads before it becomes position 12. With no adapter the index is returned
     * unchanged.
     */
    private fun toAdapterPosition(trackIndex: Int): Int {
        val adapter = adapter

        return trackIndex + (adapter?.countAdsBefore(trackIndex) ?: 0)
    }

    /**
     * Inflated with no parent, because the adapter adds it as a footer row later. The panel starts
     * hidden until one of the show* methods makes it visible. Try-again passes pagination.count
     * and the more button passes pagination.pages to onFooterButtonClicked.
     */
    protected open fun initFooter() {
        val rootView = layoutInflater.inflate(R.layout.list_footer_layout, null)

        val morePanel: RelativeLayout = rootView.findViewById(R.id.morePanel)
        morePanel.visibility = View.GONE
        loadPagePanel = morePanel.findViewById(R.id.loadPagePanel)
        pageInfoView = morePanel.findViewById(R.id.tvPageInfo)
        statusView = morePanel.findViewById(R.id.tvStatus)
        val tryAgain: Button = morePanel.findViewById(R.id.btnTryAgain)
        tryAgain.setOnClickListener { onFooterButtonClicked(pagination.count) }
        tryAgainButton = tryAgain
        val more: ImageView = morePanel.findViewById(R.id.btnMore)
        more.setOnClickListener { onFooterButtonClicked(pagination.pages) }
        moreButton = more
        moreLayout = morePanel
        footerView = rootView
    }

    override fun onTabChosen() {
        // Called by MainActivity through the tab listener that attachToMain installs.
        scrollToCurrentTrack()
    }

    /**
     * When not added or hidden, onFragmentHidden runs whatever the flag says. When shown with the
     * flag false, nothing happens. (Shown, not isVisible: a page resumed before its window is
     * attached, as one committed in its activity's onCreate, still loads.)
     */
    override fun onUserVisibilityChanged(isUserVisible: Boolean) {
        if (isAdded && !isHidden) {
            if (isUserVisible) {
                onFragmentVisible()
            }
        } else {
            onFragmentHidden()
        }
    }

    /**
     * May be null; every helper here that reads it does nothing about the footer when it is null,
     * and toAdapterPosition adds no ad rows.
     */
    protected abstract val adapter: HeaderFooterAdapter<*, *>?

    protected abstract fun loadNextPage()

    protected open fun onFooterButtonClicked(pageNumber: Int) {}

    /**
     * реакция на удаление трека
     */
    protected open fun onTrackDeleted() {
    }

    protected open fun onTrackDownloaded() {
    }

    open fun detachFromMain() {
        val mainActivity = activity
        if (mainActivity is MainActivity) {
            mainActivity.setTabSelectionListener(null)
        }
    }

    /**
     * Runs in onResume, so reloadContent is called each time the fragment comes back to the
     * foreground, before this fragment takes over tab-selection callbacks.
     */
    open fun attachToMain() {
        reloadContent()
        val mainActivity = activity
        if (mainActivity is MainActivity) {
            mainActivity.setTabSelectionListener(this)
        }
    }

    open fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        recyclerView?.adapter = adapter
    }

    /**
     * Shows the adapter's rows in the list (the subclass keeps its own reference to it).
     */
    protected fun attachAdapter(adapter: RecyclerView.Adapter<*>) {
        recyclerView?.adapter = adapter
    }

    /**
     * Records the page being requested, so the footer and the next-page logic count from it.
     */
    protected fun loadPage(page: Int) {
        pagination.setPage(page)
    }

    /**
     * Returns the list's view to its state before any load: no progress, no pull-to-refresh
     * spinner, no empty state and no footer.
     */
    protected fun resetState() {
        stopRefreshing()
        hideProgress()
        hideEmptyState()
        removeFooterIfPresent()
    }

    /**
     * если обновлялся локальный плейлист,
     * нужно обновить данные в списках
     */
    protected abstract fun onLocalPlaylistChanged()

    protected open fun onFragmentVisible() {}

    protected open fun onFragmentHidden() {}

    /**
     * Does nothing before onCreateView has set the layout.
     */
    fun disableSwipeRefresh() {
        swipeRefreshLayout?.isEnabled = false
    }

    fun enableSwipeRefresh() {
        swipeRefreshLayout?.isEnabled = true
    }

    /**
     * On page 1 with isFirstVisible true, the central progress bar is shown and no footer is
     * added; on any other page the footer row is added. Both paths then show the page number and
     * the loading panel and hide the more button, the status line and try-again. For example, page
     * 3 shows "3" in the footer beside the loading panel.
     */
    protected fun showPageFooter(pageNumber: Int, isFirstVisible: Boolean = true) {
        if (pageNumber == 1 && isFirstVisible) {
            showProgress()
        } else {
            addFooterIfMissing()
        }

        pageInfoView?.apply {
            text = pageNumber.toString()
            visibility = View.VISIBLE
        }

        loadPagePanel?.visibility = View.VISIBLE
        moreLayout?.visibility = View.VISIBLE
        moreButton?.visibility = View.GONE
        statusView?.visibility = View.GONE
        tryAgainButton?.visibility = View.GONE
    }

    /**
     * Adds the footer view to the adapter when the adapter has no footer yet.
     */
    protected open fun addFooterIfMissing() {
        // The footerCount check keeps repeated calls from adding the footer twice. Before
        // initFooter has run, footerView is null and nothing is added.
        adapter?.let {
            if (it.footerCount == 0) footerView?.let { v ->
                it.addFooter(v)
            }
        }
    }

    /**
     * The text is searchText, a space, then the message, and only the leading searchText
     * characters are bold: for "rock" the span covers characters 0 to 4. An empty searchText gives
     * an empty span. The footer shows only the status line.
     */
    protected fun showSearchResultState(messageResId: Int, searchText: String) {
        addFooterIfMissing()

        val offers = searchText + " " + resources.getString(messageResId)
        val spannableString = SpannableString(offers)


        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, searchText.length, 0)

        statusView?.apply {
            text = spannableString
            visibility = View.GONE
        }
        moreLayout?.visibility = View.VISIBLE

        loadPagePanel?.visibility = View.GONE
        statusView?.visibility = View.VISIBLE
        tryAgainButton?.visibility = View.GONE
        moreButton?.visibility = View.GONE
    }

    abstract fun initTrackSource(): IdResolver?

    protected fun showNotFoundState() {
        addFooterIfMissing()

        statusView?.apply {
            text = ToolUtils.getAppResources().getString(R.string.tracks_not_found)
            visibility = View.VISIBLE
        }
        moreLayout?.visibility = View.VISIBLE


        tryAgainButton?.visibility = View.GONE
        loadPagePanel?.visibility = View.GONE
        pageInfoView?.visibility = View.GONE
        moreButton?.visibility = View.GONE
    }

    /**
     * Shows the no-connection text in the footer status line, with the same control layout as
     * showNotFoundState.
     */
    protected fun showNoInternetState() {
        addFooterIfMissing()

        statusView?.apply {
            text = ToolUtils.getAppResources().getString(R.string.no_internet_connection)
            visibility = View.VISIBLE
        }
        moreLayout?.visibility = View.VISIBLE


        tryAgainButton?.visibility = View.GONE
        loadPagePanel?.visibility = View.GONE
        pageInfoView?.visibility = View.GONE
        moreButton?.visibility = View.GONE
    }


    /**
     * Shows the given message in the footer's status line, in place of the page controls.
     */
    protected fun showErrorMessage(@StringRes messageResId: Int) {
        addFooterIfMissing()

        statusView?.apply {
            setText(messageResId)
            visibility = View.VISIBLE
        }
        moreLayout?.visibility = View.VISIBLE

        tryAgainButton?.visibility = View.GONE
        loadPagePanel?.visibility = View.GONE
        pageInfoView?.visibility = View.GONE
        moreButton?.visibility = View.GONE
    }

    /**
     * Shows the service-unavailable text in the footer status line, with the same control layout
     * as showNotFoundState.
     */
    protected fun showServiceUnavailableState() {
        addFooterIfMissing()

        statusView?.apply {
            text = ToolUtils.getAppResources().getString(R.string.service_unavailable_description)
            visibility = View.VISIBLE
        }
        moreLayout?.visibility = View.VISIBLE


        tryAgainButton?.visibility = View.GONE
        loadPagePanel?.visibility = View.GONE
        pageInfoView?.visibility = View.GONE
        moreButton?.visibility = View.GONE
    }

    protected fun showProgress() {
        progressBar?.visibility = View.VISIBLE
    }

    protected fun hideProgress() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Removes the footer view when the adapter has one, the reverse of addFooterIfMissing.
     */
    protected fun removeFooterIfPresent() {
        adapter?.let {
            if (it.footerCount == 0) return
            footerView?.let { fview ->
                it.removeFooter(fview)
            }
        }
    }

    /**
     * Returns early for a negative index, a missing list or a target already on screen. The offset
     * is half the visible span plus half of sectionCount, and at least 1. With rows 20 to 30
     * visible and sectionCount 2, the offset is 6. A target at 40 is less than 50 rows away, so
     * the list scrolls smoothly to 46, clamped to the last item. A target at 15 uses offset -6+2,
     * so it scrolls to 11. A target at 200 jumps at once to 194.
     */
    protected fun scrollToPositionSmoothly(newPosition: Int) {
        try {
            if (recyclerView == null) {
                return
            }
            if (newPosition < 0) {
                return
            }

            val adapterPosition = toAdapterPosition(newPosition)
            val lm = recyclerView?.layoutManager as? LinearLayoutManager ?: return

            val firstVisibleItem = lm.findFirstVisibleItemPosition()
            val lastVisibleItem = lm.findLastVisibleItemPosition()

            if (adapterPosition in firstVisibleItem..lastVisibleItem) return
            val itemCount = lm.itemCount

            var offsetToCurrent = (lastVisibleItem - firstVisibleItem) / 2
            offsetToCurrent += adapter!!.sectionCount / 2
            offsetToCurrent = if (offsetToCurrent > 0) offsetToCurrent else 1

            if (abs(adapterPosition - firstVisibleItem) < 50) {
                if (firstVisibleItem > adapterPosition) {
                    offsetToCurrent = -offsetToCurrent + adapter!!.sectionCount
                }

                val nextPosition = if (adapterPosition + offsetToCurrent >= 0) adapterPosition + offsetToCurrent else 0

                recyclerView?.smoothScrollToPosition(
                        if (nextPosition >= itemCount) itemCount - 1 else nextPosition
                )
            } else {
                // For far targets near the top, subtracting the full offset would give a negative
                // position, so sectionCount is subtracted instead. For example, target 3 with
                // offset 6 jumps to 1.
                if (adapterPosition - offsetToCurrent < 0) {
                    offsetToCurrent = adapter!!.sectionCount
                }

                lm.scrollToPosition(adapterPosition - offsetToCurrent)
            }
        } catch (exc: Exception) {
            Logger.error(this, exc)
        }

    }

    fun stopRefreshing() {
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Reads the playing item's media id and has the subclass's IdResolver map it to a track index;
     * -1 means the track is not in this list. A media id that is not numeric makes toLong throw,
     * and the catch below logs it.
     */
    open fun scrollToCurrentTrack() {
        try {
            val trackId = (musicServiceConnection.metadata.value)?.description?.mediaId
            trackId ?: return

            val playlistId = initTrackSource()
            if (activity == null || playlistId == null) return

            val trackIndex = playlistId.resolve(trackId.toLong())
            if (trackIndex != -1) {
                scrollToPositionSmoothly(trackIndex)
            }
        } catch (exc: Exception) {
            Logger.error(this, exc)
        }
    }

    protected fun onAppClose() {
    }

    override fun onShowView() {
        super.onShowView()
        recyclerView?.visibility = View.VISIBLE
    }

    override fun onHideView() {
        super.onHideView()
        recyclerView?.visibility = View.INVISIBLE
    }

    /**
     * INVISIBLE, not GONE, so the list keeps its layout space while the problem view is shown.
     */
    override fun onShowConnectionProblem() {
        super.onShowConnectionProblem()
        recyclerView?.visibility = View.INVISIBLE
    }

    override fun onShowLoadError() {
        super.onShowLoadError()
        recyclerView?.visibility = View.INVISIBLE
    }

    /**
     * True only while the fragment is added and its view exists, so callers can check before
     * touching views from late callbacks.
     */
    protected fun isViewReady(): Boolean {
        try {
            return (isAdded && view != null)
        } catch (exc: Exception) {
            Logger.error(this, exc)
        }
        return false
    }

    /**
     * Only takes effect once the view exists; a call before onCreateView sets no listener.
     */
    fun setOnRefreshListener(function: () -> Unit) {
        swipeRefreshLayout?.setOnRefreshListener { function() }
    }

    private var subscriptionCallback: MediaBrowserCompat.SubscriptionCallback =
            object : MediaBrowserCompat.SubscriptionCallback() {
            }

    /**
     * By default this returns an empty subscription callback, so subscribing has no visible effect
     * unless a subclass overrides it.
     */
    protected open val browserCallback: MediaBrowserCompat.SubscriptionCallback
        get() = subscriptionCallback

    protected lateinit var trackConstraintHelper: TrackScoreRule
    protected lateinit var eventLogger: AnalyticsLogger
    protected open lateinit var trackItemClickListener: TrackItemClickListener
    lateinit var musicServiceConnection: MusicServiceConnection
    private var metadataLiveData: LiveData<MediaMetadataCompat?>? = null

    /**
     * The button is changed only when both the text and the listener are given. The image and
     * description are always set.
     */
    protected fun showEmptyState(@StringRes textResId: Int, @DrawableRes imageResId: Int, @StringRes buttonTextResId: Int?, onClickListener: View.OnClickListener?) {
        emptyContainer?.visibility = View.VISIBLE
        emptyImage?.setImageResource(imageResId)
        emptyDescription?.setText(textResId)
        if (buttonTextResId != null && onClickListener != null) {
            val btn = emptyButton
            btn?.let {
                it.visibility = View.VISIBLE
                it.setText(buttonTextResId)
                it.setOnClickListener(onClickListener)
            }
        }
    }

    /**
     * Clears the image and description text along with hiding the container.
     */
    protected fun hideEmptyState() {
        emptyContainer?.visibility = View.GONE
        emptyImage?.setImageResource(0)
        emptyDescription?.text = ""
    }

    companion object {

        var sharedFlag: Boolean = false
    }
}
