package app.playback2

import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.media2.PlaybackInteractor
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

/**
 * Interface used by [MediaSessionConnector] for responding to 'play requests coming from the [MediaControllerCompat].
 */
class MusicPlaybackPreparer(
    private val musicSource: MusicSource,
    private val player: ExoPlayer,
    private val concatenatingQueue: ConcatenatingQueue,
    private val vigoInteractor: PlaybackInteractor
) : MediaSessionConnector.PlaybackPreparer {

    private var currentMetadata: MediaMetadataCompat? = null

    private var requestedPlayWhenReady = true

    /**
     * @return The actions which the preparer/player can handle.
     */
    override fun getSupportedPrepareActions(): Long {
        // Only media-id requests are advertised; the search and URI prepares below do nothing.
        return PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
    }

    /**
     * No custom commands are handled.
     *
     * @param command      The name of the command.
     * @param extras       Optional parameters for the command, may be null.
     * @param cb The result receiver to send a result back to the media controller.
     * @return always `false`.
     */
    override fun onCommand(
        player: Player,
        command: String,
        extras: Bundle?,
        cb: ResultReceiver?
    ): Boolean {
        return false
    }

    override fun onPrepare(playWhenReady: Boolean) = Unit

    override fun onPrepareFromMediaId(mediaId: String, playWhenReady: Boolean, extras: Bundle?) {
        // Requests that arrive before the music source is initialized are dropped, not queued.
        if (musicSource.state.value != MusicSource.PlaybackState.STATE_INITIALIZED) return
        musicSource.restoreState()
        // Unknown media ids are ignored without any feedback.
        musicSource.currentMetadata.firstOrNull { mediaId == it.description.mediaId }
            ?.let { metadata ->
                currentMetadata = metadata
                requestedPlayWhenReady = playWhenReady
                val track = musicSource.findTrackById(metadata.description?.mediaId)
                track?.let {
                    vigoInteractor.setTrack(it)
                    // The interactor gets the player only for tracks found by id that also carry a
                    // URI.
                    metadata.description?.mediaUri?.let { uri -> vigoInteractor.play(player, uri) }
                }
                preparePlayback(metadata)
            }
    }

    override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) = Unit

    override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit

    private fun preparePlayback(metadata: MediaMetadataCompat) {
        // Start index is the metadata's position in the list as read here, compared with equals.
        val startPosition = currentMetadata?.let {
            musicSource.currentMetadata.indexOf(metadata)
        } ?: 0
        val exoPlayer = player
        musicSource.restoreState()
        exoPlayer.setMediaSource((concatenatingQueue.replaceAll(musicSource.currentMetadata)))
        // Plays as soon as it is ready only when the request asked for it.
        exoPlayer.playWhenReady = requestedPlayWhenReady
        exoPlayer.prepare()
        // Seeks after the new source is set, so the index refers to the rebuilt queue.
        exoPlayer.seekToDefaultPosition(startPosition)
    }

}
