package app.playhistory

import app.common.Resource
import app.pagination.PagedList
import app.playback2.MusicSource
import app.ui.base.BaseContentListPresenter
import app.ui.base.ContentView
import app.ui.base.PlayHistoryStore
import com.app.Track

/**
 * Shows the listening history, filtered by the text the history screen passes to performFilter.
 */
class PlayHistoryStoreImpl(
    private val playHistoryRepository: PlayHistoryRepository,
    musicSource: MusicSource
) : BaseContentListPresenter<ContentView>(musicSource), PlayHistoryStore {

    private var query: String? = null

    override suspend fun fetchPage(page: Int): Resource<PagedList<Track>> =
        playHistoryRepository.getTracks(query)

    override fun onLoadError(throwable: Throwable?) {
        view?.setProgressVisible(false)
    }

    /**
     * A new filter empties the list and loads the history again from the first page.
     */
    override fun performFilter(text: String?) {
        query = text
        view?.clearAdapter()
        reload()
    }
}
