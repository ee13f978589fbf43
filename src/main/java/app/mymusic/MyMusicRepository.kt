/*
 * Builds search results from the local track database and the online search source, running
 * database work on the IO dispatcher. getCoroutineSearchResult reads local matches for the last
 * saved section, fetches the first online page, merges both and wraps them in a
 * SearchPaginationList whose later pages come from a SearchPaginationDataSource for the same
 * query.
 */
package app.mymusic

import android.content.Context
import app.audio.io.AppPreferences
import app.audio.io.TrackDatabase
import app.common.Resource
import app.util.predicate.isNotEmptyList
import app.search.SearchDataSource
import app.search.SearchPaginationDataSource
import app.search.SearchPaginationList
import app.search.SearchResult
import com.app.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyMusicRepository(
  private val searchDataSource: SearchDataSource,
  private val sqLiteHelper: TrackDatabase,
  private val context: Context
) {

  suspend fun clearRandomPage(): Unit = withContext(Dispatchers.IO) {
    sqLiteHelper.clearRandomList()
  }

  suspend fun getCoroutineSearchResult(query: String): Resource<SearchResult> {
    val localTracks = getOfflineTracksResponse(query, AppPreferences.getLastLocalSection(context))

    val response = searchDataSource.getCoroutineSearchResponse(1, query)
    val dto = response.data
    val dtoTracks = dto?.tracks ?: emptyList()
    // Local tracks come first, so local [a] with online [b] gives [a, b], while an empty online
    // list leaves the local tracks as they are.
    val mergedTracks = when {
      // если что нашли в базе и в интернете то мержим, иначе отдаем то что в локальное базе
      dtoTracks.isNotEmptyList() || localTracks != dtoTracks ->
        localTracks + dtoTracks
      else -> localTracks
    }
    // A failed response returns only its error, without the local tracks already read.
    return if (dto == null) Resource(error = response.error)
    else Resource(
      SearchResult(
        tracks = SearchPaginationList(
          SearchPaginationDataSource(searchDataSource, query),
          dto.pageList, mergedTracks
        ),
        artist = dto.artist,
        suggests = dto.suggests
      )
    )
  }

  suspend fun getOfflineTracksResponse(query: String, section: Int):
      List<Track> = withContext(Dispatchers.IO) {
    sqLiteHelper.getTracks(section, query)
  }

  companion object

}
