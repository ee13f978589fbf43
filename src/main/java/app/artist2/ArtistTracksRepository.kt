package app.artist2

import app.common.Resource
import app.data.source.ArtistTracksDataSource
import app.net.IntPageList
import app.pagination.CoroutinePaginationList
import app.pagination.CoroutinePaginationListChunk
import app.pagination.Page
import app.pagination.PagedList
import app.pagination.PaginationDataSource
import com.app.Track

/**
 * The tracks of an artist (GET artist/{id}/tracks) as a paged list: the first page loaded here,
 * the later ones by the list itself, as MainMusicRepository does for the home tabs.
 */
class ArtistTracksRepository(
    private val artistTracksDataSource: ArtistTracksDataSource
) {

    suspend fun loadArtistTracks(artistId: Long, page: Int): Resource<PagedList<Track>> {
        val result = artistTracksDataSource.loadArtistTracks(artistId, page)
        // Null data means failure; its error is passed on unchanged.
        val tracks = result.data ?: return Resource(error = result.error)
        val pageList = tracks.pageList ?: IntPageList(page = page)
        val dataSource = ArtistTracksPaginationDataSource(artistTracksDataSource, artistId)
        return Resource(data = CoroutinePaginationList(dataSource, pageList, tracks.tracks))
    }

    /**
     * Loads the later pages of the same artist.
     */
    private class ArtistTracksPaginationDataSource(
        private val artistTracksDataSource: ArtistTracksDataSource,
        private val artistId: Long
    ) : PaginationDataSource<Track, IntPageList> {

        override suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<Track, IntPageList>> {
            val result = artistTracksDataSource.loadArtistTracks(artistId, page.requestedPage)
            val tracks = result.data ?: return Resource(error = result.error)
            val pageList = tracks.pageList ?: IntPageList(page = page.requestedPage)
            return Resource(data = CoroutinePaginationListChunk(items = tracks.tracks, pageList = pageList))
        }
    }
}
