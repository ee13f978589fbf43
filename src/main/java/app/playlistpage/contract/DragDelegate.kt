package app.playlistpage.contract

/**
 * Searches the playlists from the screen's search field; while search results are shown the
 * playlists cannot be dragged.
 */
interface DragDelegate {

    fun attach(screen: PlaylistScreen)

    fun detach()

    fun isLocked(): Boolean

    /**
     * The playlists were (re)loaded: the search runs again on the current text.
     */
    fun onItemsLoaded()
}
