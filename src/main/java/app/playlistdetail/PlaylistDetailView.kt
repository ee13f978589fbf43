package app.playlistdetail

import androidx.lifecycle.LifecycleOwner
import com.app.Track
import com.app.data.source.PlaylistUserInfo
import io.reactivex.Observable

/**
 * The screen of one playlist: its tracks, its name and download option, edit and search modes.
 */
interface PlaylistDetailView : LifecycleOwner {

    /**
     * 0 list, 1 edit, 2 search.
     */
    val state: Int

    fun getTracks(): List<Track>

    fun getPlaylistInfo(): PlaylistUserInfo

    fun setPlaylistInfo(info: PlaylistUserInfo?)

    fun showTracks(newList: List<Track>)

    fun showSearchResults(searchResult: ArrayList<Track>)

    fun clearTracks()

    fun showEmptyState()

    /**
     * Adds a section row (e.g. the "nothing found" message) to the list.
     */
    fun addSection(sectionTitle: String)

    /**
     * Whether the name, the download option or the tracks were changed since edit mode began.
     */
    fun isEditMode(): Boolean

    /**
     * Switches between the list and edit modes.
     */
    fun toggleEditMode()

    fun refreshMenu()

    fun showLoading()

    fun hideLoading()

    fun showToast(resId: Int)

    fun searchObservable(): Observable<String>

    fun clearSearchInput()

    /**
     * Opens the search field.
     */
    fun showEditDoneButton()

    fun closeSearch()

    fun showRemoveDialog()

    fun showSaveChangesAlert()

    fun close()
}
