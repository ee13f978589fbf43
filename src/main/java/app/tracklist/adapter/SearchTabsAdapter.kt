/*
 * Supplies a one-tab pager for the search screen holding a single SearchFragment, and lets the
 * owner re-run that fragment's search.
 */
package app.tracklist.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.resources.ToolUtils.getAppResources as getResource
import app.search.SearchFragment
import solnoto.net.huawei.R

/**
 * Адаптер вкладок экрана поиска
 */

class SearchTabsAdapter constructor(fm: FragmentManager) : CachedFragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = SearchFragment()

    override fun getCount() = 1

    override fun getPageTitle(position: Int): CharSequence {
        return getResource().getString(R.string.search_desc)
    }

    fun refreshSearchFragment() {
        // getFragment(0) comes from the caching base adapter, and the type check skips the search
        // when page 0 holds no SearchFragment.
        val item = getFragment(0)
        if (item is SearchFragment)
            item.performSearch()
    }
}
