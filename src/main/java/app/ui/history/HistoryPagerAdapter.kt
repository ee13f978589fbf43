/*
 * A single-page pager that always serves the same PlayHistoryFragment. refresh and attachSearch
 * forward to that fragment and log any exception instead of throwing it.
 */
package app.ui.history

import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.playhistory.PlayHistoryFragment
import app.resources.Logger
import app.resources.ToolUtils
import app.tracklist.adapter.CachedFragmentPagerAdapter
import solnoto.net.huawei.R

class HistoryPagerAdapter(fm: FragmentManager) : CachedFragmentPagerAdapter(fm) {

    /**
     * Created once together with the adapter, so getItem returns this same instance for every
     * position.
     */
    private val historyFragment = PlayHistoryFragment()

    override fun getCount(): Int = 1

    override fun getItem(position: Int): Fragment = historyFragment

    override fun getPageTitle(position: Int): CharSequence =
            ToolUtils.getAppResources().getString(R.string.play_history_title)

    /**
     * Clears the fragment's filter; a failure in the fragment is logged and swallowed.
     */
    fun refresh() {
        try {
            historyFragment.resetFilter()
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

    /**
     * Hands the search field to the fragment so it can filter the history from it.
     */
    fun attachSearch(view: AutoCompleteTextView) {
        try {
            historyFragment.setFilterTextView(view)
        } catch (e: Exception) {
            Logger.e(this, e)
        }
    }

}
