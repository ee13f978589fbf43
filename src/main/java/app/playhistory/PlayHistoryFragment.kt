/*
 * Shows the play history list, its empty and no-result states, and filters it by text typed into
 * an AutoCompleteTextView. filterText is written by the text-change collector and read by
 * loadFirstPage, showSearchNotFound and setUserVisibleHint to choose the state shown. Filtering
 * itself is handed to the presenter, a PlayHistoryStore taken from the app component's imageCache,
 * through performFilter.
 */
package app.playhistory

import android.view.View
import android.widget.AutoCompleteTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.common.appFromFragment
import app.playback2.OnlineSearch
import app.playback2.SourceSession
import app.section.SectionType
import app.ui.base.BaseContentListFragment
import app.ui.base.PlayHistoryStore
import app.ui.base.ContentView
import com.app.ui.activity.MainActivity
import com.app.ui.fragments.SolnotoListFragment
import kotlinx.coroutines.launch
import solnoto.net.huawei.R

class PlayHistoryFragment : BaseContentListFragment<ContentView, PlayHistoryStore>(), ContentView {
    private var filterText: String? = null

    private fun openPopularSection(view: View) {
        requireContext().startActivity(MainActivity.createSectionIntent(requireContext(), SectionType.SECTION_POPULAR))
    }

    override fun refreshContent() {
        // A refresh only switches the shared SourceSession source to OnlineSearch; it does not
        // reload the list here.
        SourceSession.source = OnlineSearch
    }

    override fun loadFirstPage() {
        // A non-empty filter shows the not-found message for that text; otherwise the
        // empty-history state is shown, with a button that opens the popular section.
        if (hasFilterText()) {
            showSearchNotFound()
        } else {
            showEmptyHistory()
        }
    }

    fun resetFilter() {
        // Empties the adapter and shows the empty-history state directly, without asking the
        // presenter for data.
        clearAdapter()
        showEmptyHistory()
    }

    override fun createPresenter(): PlayHistoryStore {
        return appFromFragment().appComponent().imageCache
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // With an empty list and an active filter, the empty state is hidden and
        // maybeShowFilterHint may scroll to the current track.
        if (isAdapterEmpty && hasFilterText()) {
            hideEmptyState()
            maybeShowFilterHint()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Filters the history by the text typed into the given view while the fragment is resumed.
     */
    fun setFilterTextView(filterTextView: AutoCompleteTextView?) {
        if (filterTextView == null)
            return

        lifecycleScope.launch {
            // Collection runs only while the fragment is RESUMED and restarts on each resume, so
            // text typed while paused is not applied until then.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                filterTextView.textChanges()
                    .collect() {
                        // Stored before the presenter call, so showSearchNotFound can quote the
                        // latest text.
                        filterText = it?.toString()
                        getPresenter()?.performFilter(filterText)
                    }
            }
        }
    }

    override fun showSearchNotFound() {
        hideEmptyState()
        // When filterText is null no result state is shown, only the hidden empty state.
        filterText?.let { showSearchResultState(R.string.result_not_found, it) }
    }

    fun showEmptyHistory() {
        showEmptyState(R.string.listen_tracks_not_found, R.drawable.empty_listen_history, R.string.go_to_main) { openPopularSection(it) }
    }

    override fun clearAdapter() {
        trackListAdapter?.clear()
    }

    override fun initFooter() {
        super.initFooter()
        // The progress indicator is hidden right after the base footer setup, so none stays
        // visible for this list.
        hideProgress()
    }

    private fun hasFilterText() = !filterText.isNullOrEmpty()

    private fun maybeShowFilterHint() {
        // The shared SolnotoListFragment flag is used once: after one scroll it is reset to false.
        if (isVisible && SolnotoListFragment.sharedFlag) {
            scrollToCurrentTrack()
            SolnotoListFragment.sharedFlag = false
        }
    }
}
