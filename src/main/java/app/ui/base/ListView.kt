package app.ui.base

import androidx.lifecycle.LifecycleOwner
import com.app.Track

/**
 * A paged track list screen as its presenter (BaseContentListPresenter) drives it; the presenter
 * runs its loads in the view's lifecycle scope.
 */
interface ListView : LifecycleOwner {
    /** The page about to be loaded (1 for the first). */
    fun setPage(page: Int)

    /** The tracks the paged list delivered: first all loaded so far, then each later batch. */
    fun setTracks(tracks: List<Track>)

    /** Whether more pages can be loaded after the ones shown. */
    fun setHasMore(hasMore: Boolean)

    /** Shows or hides the loading indicator; a failed load hides it. */
    fun setProgressVisible(visible: Boolean)
}
