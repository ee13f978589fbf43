/*
 * Adapts MainMusicDataSource's genre listing for one fixed genre to the pagination interface,
 * sending the requested page number as a string.
 */
package app.data.source

import app.common.Resource
import app.net.IntPageList
import app.pagination.CoroutinePaginationListChunk
import app.pagination.Page
import app.pagination.PaginationDataSource
import com.app.Track

class GenreTracksPaginationDataSource(
    private val mainMusicDataSource: MainMusicDataSource,
    private val genre: String
) : PaginationDataSource<Track, IntPageList> {

    override suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<Track, IntPageList>> {
        val result = mainMusicDataSource.getGenreTracks(page.requestedPage.toString(), genre)
        // Errors are forwarded unchanged in a new Resource, and a result lacking a page list makes
        // the !! below throw.
        val tracks = result.data ?: return Resource(error = result.error)
        return Resource(data = CoroutinePaginationListChunk(
                tracks.tracks,
                tracks.pageList!!))
    }
}
