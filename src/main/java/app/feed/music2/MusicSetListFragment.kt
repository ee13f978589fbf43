/*
 * Shows a paged list of music sets, either for a search query or for a compilation name, both
 * taken from the fragment arguments. onCreate builds the presenter over a MusicSetListRepository.
 * The presenter then calls back through the MusicSetPresenterView methods, which switch between
 * the list, the empty view, the connection-problem view and the progress bar. The RecyclerView
 * chains the item adapter with a footer and a retry footer. Scrolling near the end calls loadMore,
 * and the adapter's PlaybackCallbacks show or hide those footers. The presenter is attached in
 * onStart, and onStop clears the adapter's subscriptions.
 */
package app.feed.music2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.io.ExternalStorageChecker
import app.common.app
import app.feed.music.MusicSetListener
import app.feed.music.PlaybackCallbacks
import app.feed.paging.PagedFeed
import app.obrelio.SearchObreLioDataSource
import app.tracklist.adapter.FooterAdapter
import app.tracklist.adapter.RetryFooterAdapter
import com.app.custom.ConnectionProblemView
import com.app.feed.model.MusicSetBean
import com.app.ui.obrelio.MusicSetDetailActivity
import scheduler.DefaultSchedulerProvider
import app.resources.SpacingItemDecoration
import app.resources.ToolUtils.dpToPx
import solnoto.net.huawei.R

class MusicSetListFragment constructor() : Fragment(), MusicSetPresenterView {
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var presenter: MusicSetView? = null
    private var connectionProblemView: ConnectionProblemView? = null
    private var swipeRefresh: SwipeRefreshLayout? = null
    private var emptyView: View? = null

    /**
     * The callbacks read stateHandler and retryHandler only when they are invoked, after
     * construction, so their later declaration does not matter. onPlay runs when a load ends,
     * onPause on a load error, onStop when a retry load starts, and onSkip when a scroll-triggered
     * load starts.
     */
    private val adapter = MusicSetAdapter(
        MusicSetListener { musicSetBean -> dispatchItemClick(musicSetBean) },
        object : PlaybackCallbacks {
            override fun onPlay() {
                stateHandler.hideFooter()
            }

            override fun onPause() {
                retryHandler.showLoading()
            }

            override fun onStop() {
                retryHandler.hideLoading()
                stateHandler.showFooter()
            }

            override fun onSkip() {
                stateHandler.showFooter()
            }
        }
    )
    private val stateHandler = FooterAdapter()
    /**
     * Tapping the retry footer loads the next page with showLoadingState true, which hides the
     * retry footer and shows the loading footer.
     */
    private val retryHandler: RetryFooterAdapter = RetryFooterAdapter { adapter.loadMore(true) }

    private fun dispatchItemClick(musicSetBean: MusicSetBean) {
        presenter?.showMusicSet(musicSetBean)
    }

    /**
     * Runs on swipe-to-refresh. It hides the retry footer before calling the presenter.
     */
    private fun dispatchRetry() {
        retryHandler.hideLoading()
        presenter?.onStop()
    }

    /**
     * Hands the feed to the adapter, which disposes the previous feed's subscriptions first.
     */
    override fun showObreLio(tracks: PagedFeed<MusicSetBean>) {
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        swipeRefresh?.isRefreshing = false
        connectionProblemView?.reset()
        adapter.submitList(tracks)
    }

    /**
     * Shows the empty-list message in place of the list.
     */
    override fun showLoading() {
        emptyView?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
        swipeRefresh?.isRefreshing = false
        connectionProblemView?.reset()
    }

    override fun showUnknownError() {
        emptyView?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        swipeRefresh?.isRefreshing = false
        connectionProblemView?.showUnknownError()
    }

    override fun showNoInternet() {
        emptyView?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        swipeRefresh?.isRefreshing = false
        connectionProblemView?.showNoInternet()
    }

    /**
     * Opens the detail screen with the clicked set stored under "extra_musicsetbean", so the
     * receiving activity must read that same key.
     */
    override fun addMusicSet(musicSetBean: MusicSetBean) {
        val intent = Intent(activity, MusicSetDetailActivity::class.java)
        intent.putExtra("extra_musicsetbean", musicSetBean)
        startActivity(intent)
    }

    override fun hideProgressBar() {
        progressBar?.visibility = View.GONE
    }

    /**
     * Uses INVISIBLE rather than GONE for the list and the empty view, so both keep their layout
     * space behind the progress bar.
     */
    override fun showProgressBar() {
        progressBar?.visibility = View.VISIBLE
        recyclerView?.visibility = View.INVISIBLE
        emptyView?.visibility = View.INVISIBLE
        connectionProblemView?.reset()
        swipeRefresh?.isRefreshing = false
    }

    /**
     * Shows the no-server state with the list and empty view hidden.
     */
    override fun showNoServer() {
        emptyView?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        swipeRefresh?.isRefreshing = false
        connectionProblemView?.showNoServer()
    }

    /**
     * The presenter is built here and not in onCreateView, so it survives when the view is
     * destroyed and recreated. Each fragment instance gets its own repository and data sources.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventLogger = requireContext().app.eventLogger
        val tokenDataSource = requireContext().app.tokenDataSource
        val searchDataSource = SearchObreLioDataSource(tokenDataSource)
        val obreLioDataSource = CompilationSetSource()
        val repository = MusicSetListRepository(searchDataSource, obreLioDataSource, DefaultSchedulerProvider)
        val storageChecker = ExternalStorageChecker(requireContext())
        presenter = MusicSetListPresenter(eventLogger, repository, storageChecker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = R.layout.fragment_musicset_list
        val fragmentView = inflater.inflate(layoutId, container, false)
        val pbLoading = fragmentView.findViewById<ProgressBar>(R.id.pb_loading)
        pbLoading.visibility = View.GONE
        progressBar = pbLoading
        val layoutManager = LinearLayoutManager(context)
        // Loading is triggered only while scrolling down and only when the retry footer has no
        // items, so an error state waits for an explicit retry.
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val isScrollDown = dy > 0
                val footerAdapterIsEmpty = retryHandler.itemCount == 0
                if (isScrollDown && footerAdapterIsEmpty) {
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // layoutManager.itemCount counts every item in the ConcatAdapter, footers
                    // included. For example, with 20 items and the last visible position at 17, 17
                    // + 3 = 20 >= 20, so the next page is requested.
                    val pageTrashold = lastVisiblePosition + 3 >= layoutManager.itemCount
                    if (pageTrashold) {
                        adapter.loadMore(false)
                    }
                }
            }
        }
        val rvTrackList = fragmentView.findViewById<RecyclerView>(R.id.musicset_list)
        rvTrackList.layoutManager = layoutManager
        // Concatenation order places both footers below the music-set items.
        rvTrackList.adapter = ConcatAdapter(adapter, stateHandler, retryHandler)
        rvTrackList.setHasFixedSize(true)
        // 4 * 2 = 8 dp of spacing, converted to pixels.
        rvTrackList.addItemDecoration(SpacingItemDecoration(dpToPx(4 * 2)))
        rvTrackList.addOnScrollListener(scrollListener!!)
        recyclerView = rvTrackList
        emptyView = fragmentView.findViewById(R.id.empty_musicset_list_message)
        connectionProblemView = fragmentView.findViewById(R.id.connection_problem_view)
        // Reads the theme attribute swipeRefreshColor and falls back to black when the theme does
        // not resolve it. The TypedArray must be recycled after the read.
        var colorResId = android.R.color.black
        val refreshColorRes = intArrayOf(R.attr.swipeRefreshColor)
        val typedArray = requireContext().obtainStyledAttributes(refreshColorRes)
        colorResId = typedArray.getResourceId(0, colorResId)
        typedArray.recycle()
        val swipeRefresh = fragmentView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        swipeRefresh.setColorSchemeResources(colorResId)
        swipeRefresh.setOnRefreshListener { dispatchRetry() }
        this@MusicSetListFragment.swipeRefresh = swipeRefresh
        return fragmentView
    }

    /**
     * Detaches listeners and the adapter and drops every view reference, so the fragment holds no
     * views once its view is gone. The adapter and footer fields are kept for the next view.
     */
    override fun onDestroyView() {
        recyclerView?.layoutManager = null
        swipeRefresh?.setOnRefreshListener(null)
        if (scrollListener != null) {
            recyclerView?.removeOnScrollListener(scrollListener!!)
            scrollListener = null
        }
        recyclerView?.adapter = null
        recyclerView = null
        progressBar = null
        emptyView = null
        connectionProblemView = null
        swipeRefresh = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        presenter?.attachView(this)
    }

    /**
     * Clearing the adapter disposes the feed and load subscriptions while the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        presenter?.onStart()
        adapter.clear()
    }

    /**
     * A search query takes precedence over a compilation name. When neither argument is present,
     * the presenter's showLoading runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val solnotoToken = requireContext().app.solnotoToken
        // requireArguments throws when no arguments bundle is set, so instances should come from
        // the factory methods below.
        val arguments = requireArguments()
        val searchQuery = arguments.getString(EXTRA_SEARCH_QUERY)
        val compilationName = arguments.getString(EXTRA_COMPILATION_NAME)
        if (searchQuery != null) {
            presenter?.showMessage(searchQuery)
        } else if (compilationName != null) {
            presenter?.loadCompilation(compilationName, solnotoToken)
        } else {
            presenter?.showLoading()
        }
    }

    companion object {
        private const val EXTRA_SEARCH_QUERY = "extra_search_query"
        private const val EXTRA_COMPILATION_NAME = "extra_compilation_name"

        /**
         * Each factory stores exactly one of the two argument keys, which onViewCreated uses to
         * pick the mode.
         */
        fun newSearchInstance(queryText: String): MusicSetListFragment {
            val fragment = MusicSetListFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_SEARCH_QUERY, queryText)
            fragment.arguments = bundle
            return fragment
        }

        fun newCompilationInstance(compilationName: String): MusicSetListFragment {
            val fragment = MusicSetListFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_COMPILATION_NAME, compilationName)
            fragment.arguments = bundle
            return fragment
        }
    }
}
