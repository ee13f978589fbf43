/*
 * Drives a mini player from a music service connection. Metadata is mapped to the current Track,
 * and the playback state is polled to publish a smoothly advancing position along with the track
 * duration. Download, play and seek actions go through the TrackItemClickListener and use the
 * cached current track. The download actions do nothing until attachView has been called. observe
 * starts polling for a lifecycle owner, detach stops it, and release also drops the view.
 */
package app.player.presentation

import io.reactivex.disposables.CompositeDisposable
import android.content.Context
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import app.audio.io.TrackDownloads
import app.player.clicktrack.TrackItemClickListener
import app.playback2.MusicServiceConnection
import com.app.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BasePlayerPresenter(
    context: Context,
    private val trackItemClickListener: TrackItemClickListener,
    musicServiceConnection: MusicServiceConnection
) : MiniPlayerPresenter {
    private val appContext: Context = context.applicationContext
    private val disposables = CompositeDisposable()

    private var view: MiniPlayerContract? = null
    private var currentTrack: Track? = null

    /**
     * Holds the last position taken from the state observer or from seekTo; the poll loop
     * publishes only while this equals the state's position.
     */
    private var playbackPosition = 0L
    private var positionJob: Job? = null

    private val currentMetadata = musicServiceConnection.metadata

    /**
     * The map lambda runs only while currentTrackData has an active observer, and it is the only
     * place that sets currentTrack. It reads trackRepository, which is declared later but is
     * initialized once construction finishes, before any observer can attach.
     */
    private val currentTrackLiveData: LiveData<Track?> = currentMetadata.map { metadata ->
        trackRepository.findTrackById(metadata?.description?.mediaId).also { currentTrack = it }
    }

    override val playbackState = musicServiceConnection.playbackState.asLiveData()
    val trackRepository = musicServiceConnection.musicSource

    private val positionData = MutableLiveData<Long>()
    override val position: LiveData<Long> = positionData
    private val durationData = MutableLiveData<Long>()
    override val duration: LiveData<Long> = durationData

    override fun release() {
        view = null
        positionJob?.cancel()
        disposables.clear()
    }

    override val currentTrackData: LiveData<Track?> get() = currentTrackLiveData

    /**
     * Acts only when a view is attached and the download is queued or in progress: it cancels the
     * download, then resets the progress to 0 and the state to NOT_STARTED locally.
     */
    override fun cancelDownload() {
        view?.run {
            currentTrack?.apply {
                if (downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD
                    || downloadState == Track.DownloadState.DOWNLOADING
                ) {
                    TrackDownloads.cancelDownload(appContext, this)

                    setProgress(0)
                    downloadState = Track.DownloadState.NOT_STARTED
                }
            }
        }
    }

    /**
     * Asks the listener to download any track that is not already READY; this also needs an
     * attached view.
     */
    override fun downloadIfNeeded() {
        view?.run {
            currentTrack?.let {
                if (it.downloadState != Track.DownloadState.READY) {
                    trackItemClickListener.onDownloadClick(it, false)
                }
            }
        }
    }

    override fun playTrack() {
        currentTrack?.let {
            trackItemClickListener.onTrackClick(it, 0, false)
        }
    }

    override fun observe(lifecycleOwner: LifecycleOwner) {
        playbackState.observe(lifecycleOwner) { state ->
            if (state != null) {
                playbackPosition = state.position
            }
        }

        // Cancelling the old job first keeps repeated observe calls from leaving two pollers
        // running.
        positionJob?.cancel()
        positionJob = lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Polls the playback state and publishes the extrapolated position and the track duration
            while (isActive) {
                playbackState.value?.let { mediaState ->
                    if (playbackPosition == mediaState.position) {
                        // While playing, the position is extrapolated: a stored 10000 ms, last
                        // updated 1500 ms ago at speed 1.0, gives 11500 ms. In any other state the
                        // stored position is used as is.
                        val currentPosition = if (mediaState.state == PlaybackStateCompat.STATE_PLAYING) {
                            val timeDelta = SystemClock.elapsedRealtime() - mediaState.lastPositionUpdateTime
                            (mediaState.position + timeDelta * mediaState.playbackSpeed).toLong()
                        } else {
                            mediaState.position
                        }

                        // Publishes only when the value changes, so observers are not notified
                        // every 200 ms while playback is paused. The duration falls back to 0 when
                        // there is no metadata.
                        if (position.value == null || position.value != currentPosition) {
                            positionData.value = currentPosition
                            durationData.value = currentMetadata.value?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0
                        }
                    }
                }

                delay(200L)
            }
        }
    }

    /**
     * Stops polling and state observation, but the view stays attached until release.
     */
    override fun detach(lifecycleOwner: LifecycleOwner) {
        positionJob?.cancel()
        playbackState.removeObservers(lifecycleOwner)
    }

    override fun attachView(view: MiniPlayerContract) {
        this.view = view
    }

    /**
     * After a seek, playbackPosition no longer matches the state's position, so publishing pauses
     * until the observer stores the next state's position.
     */
    override fun seekTo(newPosition: Long) {
        trackItemClickListener.onSeek(newPosition)
        playbackPosition = newPosition
    }

    companion object
}
