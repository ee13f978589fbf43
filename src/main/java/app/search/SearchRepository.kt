/*
 * Gathers search operations in one class: track search through SearchDataSource, music set search
 * through SearchObreLioDataSource, and search history read from or cleared in the track database.
 * A track search result carries a SearchPaginationList seeded with page 1, so that later pages are
 * fetched on demand for the same query.
 */
package app.search

import app.audio.io.TrackDatabase
import app.common.Resource
import app.obrelio.MusicSetSearchResult
import app.obrelio.SearchObreLioDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchRepository(
    private val searchDataSource: SearchDataSource,
    private val sqLiteHelper: TrackDatabase,
    private val searchMusicSetDataSource: SearchObreLioDataSource
) {

    companion object

    fun clearCache() {
        sqLiteHelper.clearSearchHistory()
    }

    suspend fun getCoroutineSearchResult(query: String): Resource<SearchResult> {
        // Only page 1 is fetched here; its tracks and page list seed the paginated list, whose
        // data source loads later pages.
        val searchPageResult = searchDataSource.getCoroutineSearchResponse(1, query)
        val searchResult = searchPageResult.data
        return if (searchResult == null) {
            Resource(error = searchPageResult.error)
        } else {
            val tracks = SearchPaginationList(
                SearchPaginationDataSource(searchDataSource, query),
                searchResult.pageList,
                searchResult.tracks
            )
            Resource(
                SearchResult(tracks, searchResult.artist, searchResult.suggests)
            )
        }
    }

    suspend fun searchObreLio(
        query: String, limit: Int
    ): MusicSetSearchResult {
        return searchMusicSetDataSource.getCoroutineObrelio(query, 1, limit)
    }

    suspend fun getSearchHistory(): List<SearchHistoryQuery> {
        // The database read runs on the IO dispatcher, while clearCache runs on the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            sqLiteHelper.getSearchHistory()
        }
    }
}
