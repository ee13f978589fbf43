package app.playlistpage.contract

import app.playback2.MediaCategory
import app.playback2.Playlist
import com.app.Track

/**
 * Lists, creates, reorders and removes the user's playlists.
 */
interface PlaylistPresenter {

    fun attachView(view: PlaylistView)

    fun detachView()

    fun loadPlaylists()

    fun onPlaylistClicked(playlist: MediaCategory)

    /**
     * The "create playlist" item of the list.
     */
    fun onActionClicked()

    fun startDrag(playlistId: Long)

    fun stopDrag()

    fun deletePlaylist(playlist: MediaCategory, index: Int)

    fun movePlaylist(playlistId: Long, position: Int)

    /**
     * Puts a removed playlist back with its tracks.
     */
    fun restorePlaylist(playlist: Playlist, playlistTracks: List<Track>)
}
