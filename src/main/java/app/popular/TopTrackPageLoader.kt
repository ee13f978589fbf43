package app.popular

import app.common.Resource
import app.pagination.PagedList
import app.playback2.MusicSource
import app.playback3.MusicDataSourceAdapter
import app.ui.base.BaseContentListPresenter
import app.ui.base.ListView
import com.app.Track

/**
 * Loads the pages of the top tracks (MusicDataSourceAdapter.getTrack, the page number as its
 * decimal string).
 */
class TopTrackPageLoader(
    private val mainMusicInteractor: MusicDataSourceAdapter,
    musicSource: MusicSource
) : BaseContentListPresenter<ListView>(musicSource) {

    override suspend fun fetchPage(page: Int): Resource<PagedList<Track>> {
        return mainMusicInteractor.getTrack(page.toString())
    }

    /**
     * A failed load only hides the progress indicator, as on the fresh tab.
     */
    override fun onLoadError(throwable: Throwable?) {
        view?.setProgressVisible(false)
    }
}
