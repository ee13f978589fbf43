package app.playlist2

import app.playback2.MediaCategory
import app.playlist.TrackFavoriteRepository
import com.app.Track
import vl.a_2
import wk.u_2

/**
 * Implements PlaylistRepository by splitting work: playlists come from playlistDialogRepository,
 * adding a track goes through playlistContentInteractor.
 */
class PlaylistDialogInteractor(
    private val playlistDialogRepository: PlaylistSource,
    private val playlistContentInteractor: TrackFavoriteRepository
) : PlaylistRepository {

    override fun addTrackToPlaylist(track: Track, playlistId: Long): u_2<Boolean> {
        // Passes the same track and playlist id to checkFavorite and returns its result unchanged.
        return playlistContentInteractor.checkFavorite(track, playlistId)
    }

    override fun getPlaylists(): u_2<List<MediaCategory>> {
        return playlistDialogRepository.playlists.D(a_2.c())
    }
}
