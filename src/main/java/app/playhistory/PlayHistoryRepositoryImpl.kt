package app.playhistory

import app.common.Resource
import app.net.IntPageList
import app.pagination.CoroutinePaginationList
import app.pagination.PagedList
import com.app.Track

class PlayHistoryRepositoryImpl(private val playHistoryDataSource: PlayHistoryDataSource) : PlayHistoryRepository {

    /**
     * The history comes in one page: the list holds every matching track and has no next page.
     */
    override suspend fun getTracks(query: String?): Resource<PagedList<Track>> {
        val result = playHistoryDataSource.getTracks(query)
        val tracks = result.data ?: return Resource(error = result.error)
        val dataSource = PlayHistoryPaginationDataSource(playHistoryDataSource, query)
        return Resource(data = CoroutinePaginationList(dataSource, IntPageList(page = 1), tracks.tracks))
    }

    override suspend fun clear() {
        playHistoryDataSource.clearHistory()
    }
}
