package app.musicset2

import androidx.lifecycle.LifecycleOwner
import app.musicset.MusicSetDownloader
import app.tracklist.adapter.TrackListAdapter2
import com.app.Track
import com.app.feed.model.MusicSetBean

/**
 * The music-set screen as MusicSetDetailPresenter drives it (MusicSetDetailFragment). The Kotlin
 * copy of MusicSetView.java: the fragment overrides the adapter as a property (musicSetState),
 * which a Java getter can't take.
 */
interface MusicSetView : LifecycleOwner {
    /** The list of the set's tracks; null until the list is made (after onViewCreated). */
    val musicSetState: TrackListAdapter2?

    fun addMusicSet(musicSetBean: MusicSetBean)

    fun openMusicSet(musicSetBean: MusicSetBean)

    fun playMusicSet(musicSetBean: MusicSetBean)

    fun removeMusicSet(musicSetBean: MusicSetBean)

    fun shareMusicSet(musicSetBean: MusicSetBean)

    fun setTitle(name: String)

    fun showAlbum(id: Long)

    fun setFavorite(favorite: Boolean)

    fun addTracks(musicSetBean: MusicSetBean, trackSetForLoad: Set<Track>)

    fun showConfirmation(musicSetBean: MusicSetBean, onMusicSetDownloadListener: MusicSetDownloader.Listener)

    fun openTrack(id: Long)

    fun showCount(sizeMb: Int)

    fun showMessage(name: String)

    fun showError(name: String)

    fun showContent()

    fun showLoading()

    fun showRetry()

    /** The set has no tracks to show. */
    fun hideLoading()

    fun hideLoadingProgress()

    /** The set could not be loaded: shows the no-internet state when offline. */
    fun checkConnection()

    fun showNoInternet()

    fun refresh()

    fun dismiss()
}
