/*
 * Shows a paged list of music sets in a RecyclerView and fetches pages with MusicSetListTask. A
 * load can start from scrolling to the end, a swipe refresh, a retry click, resuming with an empty
 * list, or becoming visible with an empty list. Each load goes through loadPage, which cancels the
 * previous task before starting a new one with either PageLoadCallback or RefreshCallback. The
 * callbacks write the shared paging state (pageCount, loadedPage, idle) that the scroll listener
 * reads to decide whether another page may be requested. onDestroyView cancels the task and
 * detaches every listener set up in onCreateView.
 */
package app.musicset2

import app.analytics.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.audio.io.BaseAsyncTask
import base.BaseFragment
import com.app.custom.ConnectionProblemView
import com.app.feed.model.MusicSetBean
import com.app.ui.obrelio.MusicSetDetailActivity
import app.common.appFromFragment
import app.feed.music.MusicSetAdapter
import app.feed.music.MusicSetListener
import app.feed.response.MusicSetResponse
import app.model.MusicSetListTask
import app.model.ResultCallback
import app.resources.SpacingItemDecoration as ItemSpacingDecoration
import app.resources.ToolUtils
import solnoto.net.huawei.R
import java.util.concurrent.atomic.AtomicInteger

class MusicSetFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, MusicSetListener {

    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MusicSetAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var loadPanel: RelativeLayout? = null
    private var pageInfo: TextView? = null

    private var repository: AnalyticsLogger? = null
    private var currentRequest: MusicSetListTask? = null


    /**
     * Gates scroll-triggered loads. It is cleared when scrolling or a refresh starts a load and
     * set again by every callback path. Loads from onResume, onVisibleToUser and retry leave it
     * untouched.
     */
    @Volatile
    private var idle = true

    /**
     * Starts at -1, as loadedPage does, so the check pageCount > loadedPage is false until a first
     * page succeeds. Until then scrolling never starts a load.
     */
    @Volatile
    private var pageCount = -1
    /**
     * -1 means no page has loaded yet. Otherwise it holds the page number reported by the last
     * successful response.
     */
    private val loadedPage = AtomicInteger(-1)

    // PRIVATE

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            layoutManager?.run {
                val visibleItemCount = childCount
                val totalItemCount = itemCount
                val pastVisibleItems = findFirstVisibleItemPosition()

                // The end of the list has been reached when the first visible position plus the
                // visible child count covers all items. For example, 15 + 5 >= 20.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    // With pageCount 3 and loadedPage 2, page 3 is requested. Once loadedPage
                    // becomes 3, scrolling stops loading.
                    if (idle && (pageCount > loadedPage.get())) {
                        idle = false
                        loadNextPage()
                    }
                }
            }
        }
    }

    private fun loadPage(page: Int, isSwipeRefresh: Boolean) {
        // Detaches the earlier task's listener first, so a stale result cannot reach the new
        // callback. This also means overlapping triggers, such as onResume and onVisibleToUser,
        // end with only the latest request reporting.
        cancelRequest()

        val callback: ResultCallback
        if (isSwipeRefresh) {
            callback = RefreshCallback()
        } else {
            loadPanel?.visibility = View.VISIBLE
            callback = PageLoadCallback()
        }

        pageInfo?.text = page.toString()
        // The task receives the page number, a token taken from the app object, and the analytics
        // logger.
        currentRequest = MusicSetListTask(page, appFromFragment(this).solnotoToken, repository).apply {
            setListener(callback)
            execute()
        }
    }

    private fun cancelRequest() {
        val task = currentRequest ?: return
        // Only a running task is cancelled, but its listener is cleared in every case.
        if (task.getStatus() === android.os.AsyncTask.Status.RUNNING) {
            task.cancel(true)
        }
        task.setListener(null)
    }


    private fun hideLoadingViews() {
        refreshLayout?.isRefreshing = false
        loadPanel?.visibility = View.GONE
    }

    private fun loadNextPage() {
        // Maps the -1 sentinel to page 1. Otherwise the next page follows the last loaded one, for
        // example 2 becomes 3.
        val nextPage = if (loadedPage.get() == -1) 1 else loadedPage.get() + 1
        loadPage(nextPage, false)
    }

    private inner class PageLoadCallback : ResultCallback {
        override fun onSuccess(musicSetListing: MusicSetResponse) {
            // Items are appended. loadedPage is taken from the response's page number, not from
            // the page that was requested.
            adapter?.addObreLio(musicSetListing.getList())
            pageCount = musicSetListing.getPagesCount()
            loadedPage.set(musicSetListing.getPage())

            loadPanel?.visibility = View.GONE
            idle = true
        }

        override fun onError(error: String) {
            // Only a failure before any page has loaded changes the screen, choosing between the
            // two base-class states by connectivity. A failure on a later page just hides the
            // panel and keeps the items already shown.
            if (loadedPage.get() == -1) {
                if (!ToolUtils.isNetworkConnected(context)) {
                    showNoInternet()
                } else {
                    clearSelection()
                }
            }
            loadPanel?.visibility = View.GONE
            idle = true
        }
    }

    private inner class RefreshCallback : ResultCallback {
        /**
         * A refresh leaves pageCount and loadedPage unchanged. It only hands the page-1 items and
         * the current layout manager to the adapter.
         */
        override fun onSuccess(musicSetListing: MusicSetResponse) {
            hideLoadingViews()
            idle = true
            recyclerView?.let { recycler ->
                adapter?.insertNewObreLio(musicSetListing.getList(), recycler.layoutManager)
            }
        }

        override fun onError(error: String) {
            hideLoadingViews()
            idle = true
        }
    }

    // OVERRIDES

    override fun onRefresh() {
        // A refresh always asks for page 1 and relies on the swipe spinner, not the load panel.
        // Clearing idle keeps scroll paging from starting a page load while the refresh runs.
        idle = false
        loadPage(1, true)
    }

    override fun onMusicSetSelected(musicSetBean: MusicSetBean) {
        val intent = Intent(context, MusicSetDetailActivity::class.java)
        intent.apply {
            // The selected bean is passed to the detail screen under the key "extra_musicsetbean".
            putExtra("extra_musicsetbean", musicSetBean)
        }.run(::startActivity)
    }

    // LIFECYCLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        repository = appFromFragment(this).analyticsLogger
        val view = inflater.inflate(R.layout.musicset_recycler_view, container, false)

        adapter = MusicSetAdapter(repository).apply {
            setListener(this@MusicSetFragment)
        }

        // get resource from theme
        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refreshMusicSet).apply {
            // Reads the spinner color from the theme attribute and falls back to black when the
            // attribute is unset. The typed array is recycled as soon as the id is read.
            val attrs = intArrayOf(R.attr.swipeRefreshColor)
            val typed = context.obtainStyledAttributes(attrs)
            val colorId = typed.getResourceId(0, android.R.color.black)
            typed.recycle()

            setColorSchemeResources(colorId)
            setOnRefreshListener(this@MusicSetFragment)
        }

        view.findViewById<ConnectionProblemView>(R.id.connection_problem_wrapper).run {
            setOnClickListener { clicked -> onRetryClick(this, this@MusicSetFragment, clicked) }
            setConnectionProblemView(this)
        }

        pageInfo = view.findViewById(R.id.musicSet_pageInfo)
        loadPanel = view.findViewById(R.id.loadPagePanel)

        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@MusicSetFragment.adapter

            // The same LinearLayoutManager is also kept in the fragment field, which the scroll
            // listener queries.
            layoutManager = LinearLayoutManager(requireContext()).also {
                this@MusicSetFragment.layoutManager = it
            }

            itemAnimator = DefaultItemAnimator()
            setHasFixedSize(true)

            val spacingPx = ToolUtils.dpToPx(8)
            addItemDecoration(ItemSpacingDecoration(spacingPx))
            addOnScrollListener(scrollListener)
        }
        return view
    }

    override fun onDestroyView() {
        cancelRequest()

        adapter?.setListener(null)

        // Inside run, layoutManager and adapter refer to the RecyclerView's own properties, so the
        // view lets go of the adapter and manager. The fragment's own fields are cleared
        // separately below.
        recyclerView?.run {
            removeOnScrollListener(scrollListener)
            layoutManager = null
            adapter = null
        }
        recyclerView = null
        layoutManager = null

        refreshLayout?.setOnRefreshListener(null)
        refreshLayout = null

        getConnectionProblemView()?.setOnClickListener(null)

        super.onDestroyView()
    }

    companion object {
        /**
         * When offline, the no-internet state is shown and nothing is requested. Otherwise the
         * view is reset and page 1 is loaded with the load panel rather than the swipe spinner.
         */
        private fun onRetryClick(connectionView: ConnectionProblemView, fragment: MusicSetFragment, view: View) {
            if (!ToolUtils.isNetworkConnected(view.context)) {
                connectionView.showNoInternet()
                return
            }

            connectionView.reset()
            fragment.loadPage(1, false)
        }
    }

    // FRAGMENT

    override fun onResume() {
        super.onResume()

        val adapterItemCount = adapter?.getContentCount()
        // A null adapter gives null here, which is not 0, so only an adapter that exists and is
        // empty triggers the first page.
        if (adapterItemCount == 0) {
            loadNextPage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A music set left pending on the app object opens its detail screen as soon as the view
        // exists.
        val musicSet = appFromFragment(this).pendingMusicSet
        if (musicSet != null) {
            onMusicSetSelected(musicSet)
        }
    }

    override fun onVisibleToUser(isVisible: Boolean) {
        // Both the passed flag and Fragment.isVisible must be true. An empty list then requests
        // page 1 directly, bypassing loadNextPage.
        if (isVisible && this.isVisible) {
            val adapterItemCount = adapter?.getContentCount()
            if (adapterItemCount == 0) {
                loadPage(1, false)
            }
        }
    }
}
