package app.mymusic

import androidx.lifecycle.LifecycleOwner
import app.playback2.PlaybackPlace
import com.app.Track
import com.app.api.Artist

/**
 * A my-music tab as MyMusicPresenter drives it: the local tracks, the online search results that
 * stand in when none match, and the states of the list.
 */
interface MusicView : LifecycleOwner {
    fun showLoading()

    fun hideLoading()

    fun clearTracks()

    /** Whether this list of local tracks differs from the one shown. */
    fun canShowTracks(tracks: List<Track>): Boolean

    fun setTracks(tracks: List<Track>)

    fun appendTracks(tracks: List<Track>)

    /** The tracks of a page of online search results. */
    fun showTracks(tracks: List<Track>)

    /** The tracks of the online search list, as its pages arrive. */
    fun updateTrackList(tracks: List<Track>)

    /** Where plays from this tab are counted. */
    fun getPlaybackPlace(): PlaybackPlace

    fun showArtist(artist: Artist?)

    fun showSuggests(suggests: List<String>)

    /** A track of the list went back to "not downloaded". */
    fun showTrackNotStarted(track: Track)

    /** A track of the list finished downloading. */
    fun showDownloadedState()

    fun showOfflineError()

    fun showNotFoundError()

    /** The online search failed for another reason than a missing result. */
    fun showServiceUnavailable()

    fun showNotFound()

    fun showError()
}
