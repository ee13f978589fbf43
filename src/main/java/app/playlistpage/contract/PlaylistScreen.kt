package app.playlistpage.contract

import app.playlist5.TypedItem
import io.reactivex.Observable

/**
 * The "Playlists" tab while the user searches the playlists and their tracks.
 */
interface PlaylistScreen {

    /**
     * The search text: the current one first, then each change.
     */
    fun searchQueryStream(): Observable<String>

    /**
     * Shows the (emptied) result list in place of the playlists.
     */
    fun showTracks()

    /**
     * Shows the playlists again in place of the results.
     */
    fun showPlaylists()

    /**
     * Adds a section header to the results.
     */
    fun setTitle(title: String)

    /**
     * Adds items to the results.
     */
    fun updatePlaylists(playlists: List<TypedItem>)
}
