package app.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.app
import app.feed.music.MusicSetAdapter
import app.feed2.FeedItem
import app.feed2.MusicSetItem
import app.obrelio.SearchObreLioDataSource
import app.resources.ToolUtils
import app.scroll.EndlessScrollListener
import app.tracklist.adapter.RetryFooterAdapter
import app.tracklist.adapter.SimpleTextAdapter
import app.tracklist.adapter.TrackListAdapter2
import com.app.Track
import com.app.api.Artist
import com.app.custom.ConnectionProblemView
import com.app.custom.SuggestsViewGroup
import com.app.feed.model.MusicSetBean
import com.app.ui.activity.MainActivity
import com.app.ui.obrelio.MusicSetDetailActivity
import solnoto.net.huawei.R

/**
 * The page of the search screen (SearchTabsAdapter): the query of the main search field goes to
 * SearchPresenter, and the page lists what it finds: up to five music sets, the artist card and
 * the tracks page by page, with the "did you mean" suggestions above them; while the field is
 * empty it lists the past queries instead (a tap searches one again), under a control that clears
 * them. A search that failed offers a retry row.
 */
class SearchFragment : Fragment(), ArtistView {

    private var presenter: SearchPresenter? = null

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var progressBar: ProgressBar? = null
    private var emptyContainer: View? = null
    private var emptyDescription: TextView? = null
    private var connectionProblemView: ConnectionProblemView? = null

    private var concatAdapter: ConcatAdapter? = null
    private var musicSetAdapter: MusicSetAdapter? = null
    private var trackAdapter: TrackListAdapter2? = null
    private var suggestsView: SuggestsViewGroup? = null
    private var historyAdapter: SimpleTextAdapter? = null
    private var clearHistoryView: View? = null
    private var retryFooter: RetryFooterAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = requireContext().app
        val tokenDataSource = app.tokenDataSource
        val repository = SearchRepository(
            SearchDataSource(tokenDataSource),
            app.trackDatabase(),
            SearchObreLioDataSource(tokenDataSource)
        )
        presenter = SearchPresenter(
            repository,
            app.networkConnectionRepository,
            app.component.musicServiceConnection.musicSource
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.solnoto_category_fragment, container, false)
        val app = requireContext().app

        val tracks = TrackListAdapter2(app.defaultTrackItemClickListener, app.trackConstraintHelper, requireContext())
        val suggests = SuggestsViewGroup(requireContext())
        tracks.addHeader(suggests)
        tracks.addHeader(createHistorySection())
        tracks.setHeaderClipEnabled(false)
        trackAdapter = tracks
        suggestsView = suggests

        val musicSets = createMusicSetAdapter()
        musicSetAdapter = musicSets
        val retry = RetryFooterAdapter(RetryListener(this)::onRetry)
        retryFooter = retry
        val concat = ConcatAdapter(musicSets, tracks, retry)
        concatAdapter = concat

        val layoutManager = LinearLayoutManager(requireContext())
        val list = view.findViewById<RecyclerView>(R.id.list)!!
        list.layoutManager = layoutManager
        list.adapter = concat
        recyclerView = list

        refreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.refresh)?.also {
            it.setOnRefreshListener { performSearch() }
        }
        progressBar = view.findViewById(R.id.pbLoading)
        emptyContainer = view.findViewById(R.id.container_for_empty_list)
        emptyDescription = view.findViewById(R.id.empty_description)
        connectionProblemView = view.findViewById(R.id.connection_problem_wrapper)
        return view
    }

    override fun onResume() {
        super.onResume()
        // Attaching shows the past queries; a query already typed is searched at once.
        presenter?.attachView(this)
        presenter?.onResume()
        if (!ToolUtils.isBlank(currentQuery())) {
            performSearch()
        }
    }

    override fun onPause() {
        presenter?.detachView()
        super.onPause()
    }

    override fun onDestroyView() {
        recyclerView?.adapter = null
        recyclerView = null
        concatAdapter = null
        musicSetAdapter = null
        trackAdapter = null
        suggestsView = null
        historyAdapter = null
        clearHistoryView = null
        retryFooter = null
        refreshLayout = null
        progressBar = null
        emptyContainer = null
        emptyDescription = null
        connectionProblemView = null
        super.onDestroyView()
    }

    /**
     * Searches for the text of the main search field; a blank field shows the past queries.
     */
    fun performSearch() {
        presenter?.showError(currentQuery())
    }

    private fun currentQuery(): String {
        val activity = activity as? MainActivity ?: return ""
        return activity.atvSearch.text?.toString()?.trim().orEmpty()
    }

    /**
     * A suggestion or a past query is searched as if typed into the main search field.
     */
    private fun searchFor(query: String?) {
        if (query.isNullOrBlank()) return
        (activity as? MainActivity)?.searchFor(query)
    }

    /** The past queries (a list of their own) under the control that clears them. */
    private fun createHistorySection(): View {
        val clearHistory = TextView(requireContext())
        clearHistory.setText(R.string.menu_clear_history)
        clearHistory.visibility = View.GONE
        clearHistory.setOnClickListener(ClearHistoryClickListener(this))
        clearHistoryView = clearHistory
        val history = SimpleTextAdapter(mutableListOf())
        historyAdapter = history
        val historyList = RecyclerView(requireContext())
        historyList.layoutManager = LinearLayoutManager(requireContext())
        historyList.adapter = history
        val section = LinearLayout(requireContext())
        section.orientation = LinearLayout.VERTICAL
        section.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        section.addView(clearHistory)
        section.addView(historyList)
        return section
    }

    private fun createMusicSetAdapter(): MusicSetAdapter {
        val adapter = MusicSetAdapter(requireContext().app.eventLogger)
        adapter.setListener(MusicSetSelectListener(this))
        return adapter
    }

    private fun openMusicSet(musicSetBean: MusicSetBean) {
        val intent = Intent(requireContext(), MusicSetDetailActivity::class.java)
        intent.putExtra("extra_musicsetbean", musicSetBean)
        startActivity(intent)
    }

    // ArtistView

    override fun showLoading() {
        emptyContainer?.visibility = View.GONE
        connectionProblemView?.reset()
        retryFooter?.hideLoading()
        historyAdapter?.items = mutableListOf()
        clearHistoryView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar?.visibility = View.GONE
        refreshLayout?.isRefreshing = false
    }

    override fun showTracks(tracks: List<Track>) {
        // The paged list hands over the tracks loaded so far, then each later page.
        progressBar?.visibility = View.GONE
        trackAdapter?.addItems(tracks)
    }

    override fun hideTracks() {
        trackAdapter?.clear()
        // Near the end of the list the presenter loads the next page of tracks. Each new list gets
        // a listener of its own: an old one may still wait for a page that a short list never had.
        val list = recyclerView ?: return
        list.clearOnScrollListeners()
        list.addOnScrollListener(object : EndlessScrollListener(list.layoutManager as LinearLayoutManager) {
            override fun onLoadMore() {
                presenter?.refresh()
            }
        })
    }

    override fun showArtist(artist: Artist?) {
        val adapter = trackAdapter ?: return
        adapter.clearArtistSection()
        if (artist != null) {
            // The artist's card leads the tracks (data row 0); the tracks may still be on their way.
            adapter.setArtistSection(0, artist)
            adapter.notifyDataSetChanged()
        }
    }

    override fun hideArtist() {
        trackAdapter?.clearArtistSection()
    }

    override fun showObreLio(posts: List<FeedItem>) {
        val musicSets = posts.filterIsInstance<MusicSetItem>().map { it.musicSet }
        musicSetAdapter?.addObreLio(musicSets)
    }

    override fun hideObreLio() {
        val concat = concatAdapter ?: return
        musicSetAdapter?.let { concat.removeAdapter(it) }
        val musicSets = createMusicSetAdapter()
        concat.addAdapter(0, musicSets)
        musicSetAdapter = musicSets
    }

    /** The "did you mean" suggestions of the search. */
    override fun showAlbums(albums: List<String>) {
        showSuggests(albums)
    }

    /** The past queries, shown while the search field is empty. */
    override fun showTopTracks(topTracks: List<String>) {
        val adapter = historyAdapter ?: return
        suggestsView?.clearSuggests()
        val history = topTracks.toMutableList()
        adapter.onItemClickListener = ItemClickListener(history, this, adapter)
        adapter.items = history
        clearHistoryView?.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showSuggests(suggests: List<String>) {
        val view = suggestsView ?: return
        view.clearSuggests()
        if (suggests.isNotEmpty()) {
            view.showSuggests(suggests) { searchFor(it) }
        }
    }

    /**
     * Nothing was found for the query: the page says so with the query.
     */
    override fun setTitle(title: String) {
        emptyDescription?.text = "$title ${getString(R.string.result_not_found)}"
        emptyContainer?.visibility = View.VISIBLE
    }

    override fun showEmpty() {
        emptyContainer?.visibility = View.VISIBLE
    }

    override fun hideEmpty() {
        emptyContainer?.visibility = View.GONE
    }

    override fun showError() {
        val context = context ?: return
        if (ToolUtils.isNetworkConnected(context)) {
            connectionProblemView?.showUnknownError()
        } else {
            connectionProblemView?.showNoInternet()
        }
        retryFooter?.showLoading()
    }

    /**
     * The next page of tracks is being loaded: its progress shows until the page arrives.
     */
    override fun selectTab(index: Int) {
        if (index > 1) progressBar?.visibility = View.VISIBLE
    }

    companion object {
        /** The clear-history control: the past queries are deleted and leave the page. */
        @JvmStatic
        fun clearHistoryHandler(fragment: SearchFragment, view: View) {
            fragment.presenter?.release()
            fragment.historyAdapter?.clear()
            view.visibility = View.GONE
        }

        /** A past query tapped is searched again. */
        @JvmStatic
        fun historyItemHandler(items: List<*>, fragment: SearchFragment, adapter: SimpleTextAdapter, view: View, index: Int) {
            fragment.searchFor(items[index] as String)
        }

        /** The retry row: the search (its music sets too) runs again. */
        @JvmStatic
        fun obreLioSearchHandler(fragment: SearchFragment) {
            fragment.performSearch()
        }

        @JvmStatic
        fun musicSetClickHandler(fragment: SearchFragment, set: MusicSetBean) {
            fragment.openMusicSet(set)
        }
    }
}
