/*
 * Abstract track-list fragment for one tab, chosen by the subclass through getTabType, that also
 * filters by the activity's shared search field. In onCreateView it takes a MusicPresenter from
 * the app component into router and attaches itself as that presenter's view. The presenter then
 * calls back through the MusicView methods, which fill the lazily created TrackAdapter held in
 * presenter. Typing is debounced through handler before reloadTracks asks router to load again.
 * The text watcher is attached only while the activity reports search mode, through a listener
 * added in onCreateView and removed in onDestroyView.
 */
package app.mymusic

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import app.audio.io.AppPreferences
import app.common.appFromFragment
import app.playback2.PlaybackPlace
import app.playback2.SourceSession
import app.playback2.placeFromOfflineType
import app.resources.Logger
import app.net.IdResolver
import app.tracklist.adapter.HeaderFooterAdapter
import app.tracklist.adapter.TrackAdapter
import com.app.Track
import com.app.api.Artist
import com.app.custom.SuggestsViewGroup
import com.app.model.DelayAutoCompleteTextView
import com.app.ui.activity.MainActivity
import com.app.ui.fragments.SolnotoListFragment
import solnoto.net.huawei.R

abstract class BaseSearchFragment: SolnotoListFragment(), MusicView {

  abstract fun getTabType(): Int

  /**
   * Created on the first setTracks call, so adapter and initTrackSource return null until tracks
   * first arrive.
   */
  private var presenter: TrackAdapter? = null
  private var banner: TextView? = null
  private var searchView: AutoCompleteTextView? = null
  /**
   * Current search text; read from the field in onCreateView and rewritten on each text change,
   * empty when the field is cleared.
   */
  private var query: String? = null
  private var router: MusicPresenter? = null

  /**
   * Any message triggers a non-invalidating reload, but only while the fragment is still added to
   * an activity; Looper.myLooper() must not be null on the creating thread.
   */
  private val handler = object : Handler(Looper.myLooper()!!) {
    override fun handleMessage(msg: Message) {
      if (activity != null && isAdded) {
        reloadTracks(false)
      }
    }
  }

  /**
   * Tracks the adapter reports as failed are queued for download, then the current tab is reloaded
   * with the current query.
   */
  private fun pushTracks(tracks: List<Track>) {
    router?.queueDownloads(tracks)
    router?.loadTracks(getTabType(), query)
  }

  /**
   * With invalidate true it loads the tab's own type, with false the last local section saved in
   * preferences; nothing happens while hidden, and exceptions such as a missing context are only
   * logged.
   */
  private fun reloadTracks(invalidate: Boolean) {
    try {
      if (isVisible)
        if (router != null)
          when(invalidate) {
            true -> router?.loadTracks(getTabType(), query)
            else -> router?.loadTracks(AppPreferences.getLastLocalSection(requireContext()), query)
          }
    } catch (e: Exception) {
      Logger.error(TAG, e.toString())
    }
  }



  // Search listeners
  private val toolbarListener: MainActivity.SearchModeListener = object: MainActivity.SearchModeListener {
    override fun onSearchEntered() {
      addTextWatcher()
    }

    override fun onSearchExited() {
      removeTextWatcher()
    }
  }

  private fun addTextWatcher() {
    if (isAdded && searchView != null) {
      // Removing first keeps the watcher registered once even if search mode is entered twice.
      searchView?.removeTextChangedListener(textWatcher)
      searchView?.addTextChangedListener(textWatcher)
    }
  }

  private fun removeTextWatcher() {
    searchView?.removeTextChangedListener(textWatcher)
  }

  private val textWatcher = object: TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
      query = if (s.isNotEmpty()) s.toString() else ""

      if (isVisible) {
        // Dropping the pending message restarts the timer on each keystroke: typing three letters
        // quickly gives one reload 750 ms after the last, while clearing the field reloads at
        // once.
        handler.removeMessages(REQUEST_AUTO_SEARCH_CODE)
        handler.sendMessageDelayed(handler.obtainMessage(REQUEST_AUTO_SEARCH_CODE, 1),
                if (s.isNotEmpty()) SEARCH_TEXT_WATCH_DELAY else 0L)
      }
    }

    override fun afterTextChanged(s: Editable) {}
  }

  override fun showError() {
    showServiceUnavailableState()
  }

  override fun showDownloadedState() {
    presenter?.sortItems()
    router?.updateNowBrowsingOfflineTrackList(getTabType(), query)
  }

  override fun onLocalPlaylistChanged() {
    reloadTracks(false)
  }

  override fun showOfflineError() {
    showNoInternetState()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    val component = appFromFragment(this).component()
    router = component.getMusicPresenter()
    router?.attachView(this)
    // On the ID_USER_TRACKS tab a pull-to-refresh first clears the random page, then reloads.
    setOnRefreshListener {
      when(getTabType()) {
        ID_USER_TRACKS -> router?.clearRandomPage()
      }
      reloadTracks(false)
    }
    recyclerView?.itemAnimator = null
    banner = view?.findViewById(R.id.banText)
    searchView = (requireActivity() as MainActivity).atvSearch
    (requireActivity() as MainActivity).addModeListener(toolbarListener)
    // Starts with whatever the shared field already holds; the cast throws if atvSearch is not a
    // DelayAutoCompleteTextView.
    query = (searchView as DelayAutoCompleteTextView).text.toString()
    return view
  }

  override fun onDestroy() {
    router?.detachView()
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Pairs with the registrations in onCreateView so the activity stops calling into this
    // destroyed view.
    removeTextWatcher()
    (requireActivity() as MainActivity).removeModeListener(toolbarListener)
  }

  override fun onResume() {
    super.onResume()
    // attachView runs here as well as in onCreateView, so the presenter is bound again after each
    // resume; detachView only runs in onDestroy.
    router?.attachView(this)
    presenter?.notifyDataSetChanged()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    recyclerView?.adapter = null
  }

  override val adapter: HeaderFooterAdapter<*, *>? get() {
    return presenter
  }

  override fun getPlaybackPlace(): PlaybackPlace {
    return placeFromOfflineType(getTabType())
  }

  override fun showTrackNotStarted(track: Track) {
    presenter?.removeTrack(track)
    router?.updateNowBrowsingOfflineTrackList(getTabType(), query)
  }

  /**
   * Skips a list equal to the one the adapter already holds; returns true while there is no
   * adapter.
   */
  override fun canShowTracks(tracks: List<Track>): Boolean {
    return null == presenter || tracks != presenter?.getItems()
  }

  override fun initTrackSource(): IdResolver? {
    return presenter
  }

  override fun setTracks(tracks: List<Track>) {
    // The first call creates the adapter, attaches it to the list and routes failed tracks to
    // pushTracks; later calls clear the empty state, footer, suggests header and sections before
    // replacing the tracks.
    when(presenter) {
      null -> {
        presenter = TrackAdapter(trackItemClickListener, trackConstraintHelper, requireContext())
        recyclerView?.adapter = presenter
        presenter?.setTracks(tracks)
        presenter?.setFailedTracksListener { t: List<Track> ->
          pushTracks(t)
        }
      }
      else -> {
        hideEmptyState()
        removeFooterIfPresent()
        suggestsView?.let { presenter?.removeHeader(it) }
        presenter?.clearSections()
        presenter?.setTracks(tracks)
      }
    }
  }

  override fun onFragmentVisible() {
    // Makes this tab the global playback source and reloads with the tab's own type.
    SourceSession.source = (placeFromOfflineType(getTabType()))
    if (isAdded) {
      reloadTracks(true)
      presenter?.notifyDataSetChanged()
    }
  }

  override fun showServiceUnavailable() {
    showEmptyState(R.string.service_unavailable_description, R.drawable.no_server_connection, null, null)
  }

  override fun loadNextPage() {
    when {
      // Paging only runs for a non-empty query.
      !query.isNullOrEmpty() -> router?.onLoadMore()
    }
  }

  fun openMainCategory() {
    stopRefreshing()
  }

  override fun showLoading() {
    showProgress()
  }

  override fun hideLoading() {
    hideProgress()
    stopRefreshing()
  }

  fun onPageSelected(next: Int) {
    showPageFooter(next, false)
  }


  // SEARCHING
  override fun appendTracks(tracks: List<Track>) {
    // An empty result puts a not-found section at index 0; the search task is then run for the
    // query in every case.
    if (tracks.isEmpty()) {
      val notFound = getString(R.string.pl_search_cursor_header_not_found)
      val spb = StringBuilder()
      spb.append(searchView?.text)
      presenter?.putSection(0, notFound)
    }
    router?.runSearchTask(query)
    val found = getString(R.string.pl_search_find_header, getString(R.string.app_name))
    if (presenter != null) {
      // The found header goes after the tracks and existing sections, e.g. 5 tracks and 1 section
      // put it at index 6.
      presenter!!.putSection(tracks.size + presenter!!.sectionCount, found)
      presenter!!.notifyDataSetChanged()
    }
  }

  override fun showNotFound() {
    showEmptyState(R.string.save_tracks_not_found, R.drawable.ic_empty_saved_tracks, null, null)
  }

  override fun showTracks(tracks: List<Track>) {
    presenter?.addItems(tracks)
  }

  /**
   * The pages of the online search list as they arrive; tracks already shown are not added again.
   */
  override fun updateTrackList(tracks: List<Track>) {
    presenter?.addItems(tracks)
  }

  /**
   * The online search found nothing for the query.
   */
  override fun showNotFoundError() {
    showNotFoundState()
  }

  // HEADER
  override fun showSuggests(suggests: List<String>) {
    try {
      // A non-empty list shows the header with clipping off; an empty one removes any header,
      // turns clipping back on and drops the reference so the next list builds a new header.
      when(!suggests.isEmpty()) {
        true -> {
          // an existing header is cleared and reused, otherwise a new one is created
          (when(val current = suggestsView) {
            null -> SuggestsViewGroup(requireContext()).also { suggestsView = it }
            else -> current.also { it.clearSuggests() }
          }).let {
            presenter?.addHeader(it)
            presenter?.setHeaderClipEnabled(false)
            it.showSuggests(suggests) { text ->
              onSuggestSelected(text ?: return@showSuggests)
            }
          }
          eventLogger.log("search_result_have_suggest")
        }
        else -> {
            val current = suggestsView ?: return
            presenter?.removeHeader(current)
            presenter?.setHeaderClipEnabled(true)
            suggestsView = null
        }
      }
    } catch (e: Exception) {
      Logger.logException(this, e)
    }
  }

  override fun showArtist(artist: Artist?) {
    // The artist section is only touched on the first page; it is cleared, then set right after
    // the headers when an artist is given.
    if (pagination.currentPage == 1) {
      if (presenter == null) return

      presenter!!.clearArtistSection()
      if (null != artist) {
        presenter!!.setArtistSection(presenter!!.headerCount, artist)
      }
    }
  }


  // SUGGESTS
  private fun onSuggestSelected(s: String) {
    eventLogger.log("select_suggest")
    (requireActivity() as MainActivity).searchFor(s)
  }

  override fun clearTracks() {
    clearSelection()
  }

  companion object {
    const val TAG = "MyMusicFragment"
    /**
     * Message code used for the debounced search reload.
     */
    const val REQUEST_AUTO_SEARCH_CODE = 125
    const val SEARCH_TEXT_WATCH_DELAY = 750L
    /**
     * Tab type whose refresh clears the random page first.
     */
    const val ID_USER_TRACKS = 2

  }


}
