package app.playlistdetail

/**
 * What the playlist screen tells its presenter.
 */
interface PlaylistDetailPresenterContract {

    fun detachView()

    fun onReloadRequested()

    /**
     * The "accept" button of edit mode, or "yes" in the save-changes alert: saves the playlist.
     */
    fun onStart()

    /**
     * The "edit" button of list mode.
     */
    fun onSaveChanges()

    /**
     * "No" in the save-changes alert: the changes are dropped and the screen closes.
     */
    fun onDiscardChanges()

    /**
     * Back was pressed.
     */
    fun onPlayPauseClick()

    fun onSearchOpened()

    fun onSearchStart()

    fun onSearchStop()

    /**
     * The delete item of the menu.
     */
    fun onStorageChecked()

    fun onRemoveConfirmed()
}
