/*
 * Keeps a position-to-fragment map beside FragmentStatePagerAdapter, so callers can reach the
 * fragment the pager has live at a position; entries are added when the pager instantiates a page
 * and removed when it destroys one.
 */
package app.tracklist.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

// Behavior 1: only the current fragment is resumed
abstract class CachedFragmentPagerAdapter(fm: FragmentManager) :
    androidx.fragment.app.FragmentStatePagerAdapter(fm, 1) {

    /**
     * Holds only pages currently instantiated, keyed by pager position.
     */
    private var fragments = SparseArray<Fragment>()

    /**
     * Returns null for a position whose fragment was never created or has been destroyed.
     */
    fun getFragment(position: Int): Fragment? = fragments.get(position)

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }
}
