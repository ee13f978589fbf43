/*
 * Fulfils TrackRepository by forwarding each call unchanged to MainMusicRepository, including any
 * error Resource it returns.
 */
package app.playback3

import app.common.Resource
import app.domain.repository.MainMusicRepository
import app.pagination.PagedList
import com.app.Track

class MusicDataSourceAdapter(
    private val mainMusicRepository: MainMusicRepository
) : TrackRepository {

    /**
     * Genre search is served by the repository's genre-track loader, with page and genre passed in
     * the same order.
     */
    override suspend fun searchTracks(page: String, genre: String): Resource<PagedList<Track>> {
        return mainMusicRepository.loadGenreTracks(page, genre)
    }

    /**
     * Loads top tracks, with the page number as text.
     */
    override suspend fun getTrack(page: String): Resource<PagedList<Track>> {
        return mainMusicRepository.loadTopTracks(page)
    }

    /**
     * Returns fresh tracks.
     */
    suspend fun getFreshTracks(page: String): Resource<PagedList<Track>> {
        return mainMusicRepository.loadFreshTracks(page)
    }
}
