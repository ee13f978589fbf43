package app.playback3

import app.common.Resource
import app.domain.repository.MainMusicRepository
import app.pagination.PagedList
import com.app.Track

class MusicDataSourceAdapter(
    private val mainMusicRepository: MainMusicRepository
) : TrackRepository {

    override suspend fun searchTracks(genre: String, genreId: String): Resource<PagedList<Track>> {
        return mainMusicRepository.loadGenreTracks(genre, genreId)
    }

    /**
     * Loads top tracks, with id passed as the page.
     */
    override suspend fun getTrack(id: String): Resource<PagedList<Track>> {
        return mainMusicRepository.loadTopTracks(id)
    }

    /**
     * Returns fresh tracks, not top tracks.
     */
    suspend fun getTopTracks(page: String): Resource<PagedList<Track>> {
        return mainMusicRepository.loadFreshTracks(page)
    }
}
