/*
 * Supplies the home screen's tab pages: each pager position is matched against section positions
 * to choose a fragment and a title, and any unmatched position falls back to the popular-tracks
 * page. The number of tabs comes from the SectionType enum. Fragments leaving the pager are
 * removed from the fragment manager before the base class handles them.
 */
package app.tracklist.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.callator.DorveLioFragment
import app.feed.music2.MusicSetListFragment
import genre.GenreHostFragment
import app.main.MainMusicPresenter
import app.musicset2.MusicSetFragment
import app.popular.PopularTracksFragment
import app.resources.ToolUtils.getAppResources as getResource
import app.section.ExtraSections
import app.section.SectionType
import solnoto.net.huawei.R

/**
 * Адаптер вкладок главного экрана
 */

class HomeTabsAdapter constructor(private val fragmentManager: FragmentManager) : CachedFragmentPagerAdapter(fragmentManager) {
    /**
     * Branches are tested top to bottom, so the first listed section whose position matches wins,
     * and a position matching none gets PopularTracksFragment.
     */
    override fun getItem(position: Int) = when {
        position == ExtraSections.dorveLio().position -> DorveLioFragment()
        position == ExtraSections.womanCompilation().position -> MusicSetListFragment.newCompilationInstance("woman")
        position == SectionType.SECTION_OBRELIO_LIST.position -> MusicSetFragment()
        position == SectionType.SECTION_GENRES.position -> GenreHostFragment()
        position == SectionType.SECTION_FRESH.position -> MainMusicPresenter()
        else -> PopularTracksFragment()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The immediate, state-loss-tolerant commit makes the removal take effect before the base
        // adapter's cleanup runs, and it does not throw if the host has already saved its state.
        fragmentManager.beginTransaction()
                .remove(obj as Fragment)
                .commitNowAllowingStateLoss()
        super.destroyItem(container, position, obj)
    }

    /**
     * The count is the number of SectionType constants, so an ExtraSections position becomes a
     * visible tab only when it is below that count.
     */
    override fun getCount() = SectionType.values().size

    override fun getPageTitle(position: Int) =
            when {
                position == ExtraSections.dorveLio().position -> getResource().getString(R.string.hamburger_menu_welmetix)
                position == SectionType.SECTION_OBRELIO_LIST.position -> getResource().getString(R.string.tab_title_obrelio)
                position == SectionType.SECTION_GENRES.position -> getResource().getString(R.string.tab_title_genres)
                position == SectionType.SECTION_FRESH.position -> getResource().getString(R.string.tab_title_fresh)
                position == ExtraSections.womanCompilation().position -> getResource().getString(R.string.tab_title_woman_compilation)
                else -> getResource().getString(R.string.tab_title_popular)
            }
}
