/*
 * Thin facade over two repositories: playlist creation suspends through CreatePlaylistRepository,
 * while adding a track returns an Rx Single from TrackFavoriteRepository.
 */
package app.playlist.create

import app.playlist.TrackFavoriteRepository
import com.app.Track
import io.reactivex.Single

internal class PlaylistTrackService(
    private val repository: CreatePlaylistRepository,
    private val playlistContentInteractor: TrackFavoriteRepository,
) {

    suspend fun createPlaylist(
        name: String,
        visible: Boolean
    ): Long = repository.createPlaylist(name, visible)

    /**
     * Returns the Single from checkFavorite unchanged, so its Boolean is exactly whatever that
     * repository emits.
     */
    fun addTrackToPlaylist(
        track: Track,
        playlistId: Long
    ): Single<Boolean> = playlistContentInteractor.checkFavorite(track, playlistId)
}
