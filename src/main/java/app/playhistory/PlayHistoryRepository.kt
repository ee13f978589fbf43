package app.playhistory

import app.common.Resource
import app.pagination.PagedList
import com.app.Track

/**
 * The listening history as one list, optionally filtered by a text.
 */
interface PlayHistoryRepository {

    /**
     * A null query gives the whole history.
     */
    suspend fun getTracks(query: String?): Resource<PagedList<Track>>

    suspend fun clear()
}
