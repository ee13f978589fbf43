package app.tracklist.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.config.DefaultConfig
import app.limits.DefaultLimit
import app.resources.ToolUtils
import app.ui.flags.FlagsProvider
import app.ui.host.PlaylistContentFragment
import constants.DefaultConstants
import folder.FolderFragment
import solnoto.net.huawei.R

/**
 * [CachedFragmentPagerAdapter] that provides the six main tab fragments
 * displayed in the ViewPager navigation.
 */
class MyMusicTabsAdapter(fm: FragmentManager) : CachedFragmentPagerAdapter(fm) {
    /**
     * Creates the fragment for the given tab position.
     *
     * @param position zero-based tab index
     * @return the fragment for the tab
     */
    override fun getItem(position: Int): Fragment {
        // Each index must match its title in getPageTitle. Index 3 is DefaultConstants, titled as
        // the artist tab.
        when (position) {
            0 -> {
                return DefaultLimit()
            }

            1 -> {
                return PlaylistContentFragment()
            }

            2 -> {
                return FolderFragment()
            }

            3 -> {
                return DefaultConstants()
            }

            4 -> {
                return DefaultConfig()
            }

            5 -> {
                return FlagsProvider()
            }

            else -> {
                // getCount returns 6, so the pager never asks for this position. Out-of-range
                // calls still get a fragment rather than an exception.
                return DefaultConstants()
            }
        }
    }

    /** Returns the total number of tabs.  */
    override fun getCount(): Int {
        // Must equal the number of explicit branches in getItem and getPageTitle.
        return 6
    }

    /**
     * Returns a human-readable title for the given tab position via
     * [ToolUtils.appResources].
     *
     * @param position zero-based tab index
     * @return localized tab title string
     */
    override fun getPageTitle(position: Int): CharSequence {
        var title: String
        when (position) {
            0 -> title = ToolUtils.getAppResources().getString(R.string.tab_title_downloads)
            1 -> title = ToolUtils.getAppResources().getString(R.string.tab_title_playlists)
            2 -> title = ToolUtils.getAppResources().getString(R.string.tab_title_folders)
            3 -> title = ToolUtils.getAppResources().getString(R.string.tab_title_artist)
            4 -> title = ToolUtils.getAppResources().getString(R.string.tab_title_random)
            // The fallback reuses the title of index 5, which does not match the fallback fragment
            // from getItem.
            5 -> title = ToolUtils.getAppResources().getString(R.string.tab_title_my_tracks_popular)
            else -> title = ToolUtils.getAppResources().getString(R.string.tab_title_my_tracks_popular)
        }

        return title
    }

    companion object
}
