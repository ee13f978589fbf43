package app.playlistpage.contract

import app.playback2.MediaCategory
import app.playback2.Playlist
import com.app.Track

/**
 * The "Playlists" tab as its presenter sees it.
 */
interface PlaylistView {

    fun setItems(items: List<MediaCategory>)

    fun navigateToPlaylist(playlistDto: MediaCategory)

    fun removePlaylist(i: Int)

    /**
     * Offers to undo the removal of the playlist, which held the given tracks.
     */
    fun showUndoMessage(playlist: Playlist, playlistTracks: List<Track>)

    fun showCreatePlaylistDialog()

    /**
     * The drop target that deletes the dragged playlist.
     */
    fun showDeleteButton()

    fun hideDeleteButton()
}
