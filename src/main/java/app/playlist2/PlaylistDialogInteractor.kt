/*
 * Serves playlist dialog data by delegating to a playlist source and a track favorite repository.
 */
package app.playlist2

import app.playback2.MediaCategory
import app.playlist.TrackFavoriteRepository
import com.app.Track
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class PlaylistDialogInteractor(
    private val playlistDialogRepository: PlaylistSource,
    private val playlistContentInteractor: TrackFavoriteRepository
) : PlaylistRepository {

    override fun addTrackToPlaylist(track: Track, playlistId: Long): Single<Boolean> {
        return playlistContentInteractor.checkFavorite(track, playlistId)
    }

    override fun getPlaylists(): Single<List<MediaCategory>> {
        // subscribeOn runs the playlists subscription on the RxJava io scheduler, so callers must
        // switch threads themselves for UI work.
        return playlistDialogRepository.playlists.subscribeOn(Schedulers.io())
    }
}
