/*
 * Supplies a one-page pager whose only page is a new FeedFragment, titled from the feed menu
 * string resource.
 */
package app.feed.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.resources.ToolUtils
import app.tracklist.adapter.CachedFragmentPagerAdapter
import solnoto.net.huawei.R

class FeedPagerAdapter(fm: FragmentManager) : CachedFragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return FeedFragment()
    }

    override fun getCount(): Int {
        // There is exactly one page, so getItem and getPageTitle ignore position.
        return 1
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ToolUtils.getAppResources().getString(R.string.hamburger_menu_feed)
    }
}
