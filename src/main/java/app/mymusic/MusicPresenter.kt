package app.mymusic

import com.app.Track

/**
 * The presenter of the my-music tabs (BaseSearchFragment; MyMusicPresenter, from the graph's
 * getMusicPresenter): the tab's local tracks filtered by the search text, and the online search
 * as fallback.
 */
interface MusicPresenter {
    fun attachView(view: MusicView)

    fun detachView()

    /** Searches online for the query (the fallback when the local tracks hold nothing). */
    fun runSearchTask(query: String?)

    /** Loads a page of the tab's local tracks that match the query. */
    fun loadTracks(page: Int, query: String?)

    /** Hands the tab's local tracks matching the query to the player's queue. */
    fun updateNowBrowsingOfflineTrackList(page: Int, query: String?)

    fun onLoadMore()

    fun queueDownloads(tracks: List<Track>)

    fun clearRandomPage()
}
