package app.player.presentation

import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.app.Track

/**
 * Presenter of the mini player: the playback state, the current track, its position and duration,
 * and the play, seek and download actions on the current track (BasePlayerPresenter implements the
 * abstract members; the mini player view calls them under the names of the defaults below).
 */
interface MiniPlayerPresenter {
    val playbackState: LiveData<PlaybackStateCompat?>

    /** Position in ms, published while observe runs. */
    val position: LiveData<Long>

    /** Duration of the current track in ms, published while observe runs. */
    val duration: LiveData<Long>

    /** The current track, looked up from the session metadata while observed. */
    val currentTrackData: LiveData<Track?>

    fun attachView(view: MiniPlayerContract)

    /** Drops the view and stops the position updates. */
    fun release()

    /** Starts publishing the position and duration while the owner is alive. */
    fun observe(lifecycleOwner: LifecycleOwner)

    fun detach(lifecycleOwner: LifecycleOwner)

    fun seekTo(newPosition: Long)

    /** Plays the current track, or toggles play/pause when it is the one playing. */
    fun playTrack()

    fun cancelDownload()

    /** Starts a download of the current track unless it is already downloaded. */
    fun downloadIfNeeded()

    /** A seek from a seek bar, whose progress is in ms. */
    fun seekTo(progress: Int) = seekTo(progress.toLong())

    fun trackLiveData(): LiveData<Track?> = currentTrackData

    fun positionLiveData(): LiveData<Long> = position

    fun durationLiveData(): LiveData<Long> = duration

    fun bindLifecycle(lifecycleOwner: LifecycleOwner) = observe(lifecycleOwner)

    fun unbindLifecycle(lifecycleOwner: LifecycleOwner) = detach(lifecycleOwner)

    fun detachView() = release()

    fun startDownload() = downloadIfNeeded()

    /** The mini player's play/pause button. */
    fun close() = playTrack()
}
