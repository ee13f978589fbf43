/*
 * Forwards player commands to a media session's transport controls. Play, pause, play-by-id and
 * skipping are dropped while playerButtonHandler reports an ad playing. Seeking, stopping, repeat
 * and shuffle always go through.
 */
package app.playback2

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import com.app.player.RepeatMode
import app.sync.PlayerButtonHandler

class PlaybackControls(private val transportControls: MediaControllerCompat.TransportControls,
                       private val playerButtonHandler: PlayerButtonHandler) : MediaIdPlayer {
    override fun playMediaId(mediaId: String, extras: Bundle?) {
        // The ad flag is read on each call, so a command issued during an ad is dropped rather
        // than queued.
        if (!playerButtonHandler.isAdPlaying) {
            transportControls.playFromMediaId(mediaId, extras)
        }
    }

    fun pause() {
        if (!playerButtonHandler.isAdPlaying) {
            transportControls.pause()
        }
    }

    fun play() {
        if (!playerButtonHandler.isAdPlaying) {
            transportControls.play()
        }
    }

    fun seekTo(position: Long) {
        transportControls.seekTo(position)
    }

    fun setRepeatMode(repeatMode: RepeatMode) {
        transportControls.setRepeatMode(RepeatModeMapper.toIndex(repeatMode))
    }

    fun setShuffle(shuffle: Boolean) {
        val shuffleInt: Int
        val repeatInt: Int
        // The values follow PlaybackStateCompat. Shuffle on sends REPEAT_MODE_ALL (2) and
        // SHUFFLE_MODE_ALL (1). Shuffle off sends 0 for both, which also resets any repeat mode
        // set through setRepeatMode().
        if (shuffle) {
            repeatInt = 2
            shuffleInt = 1
        } else {
            repeatInt = 0
            shuffleInt = 0
        }

        transportControls.setRepeatMode(repeatInt)
        transportControls.setShuffleMode(shuffleInt)
    }

    fun skipToNext() {
        if (!playerButtonHandler.isAdPlaying) {
            transportControls.skipToNext()
        }
    }

    fun skipToPrevious() {
        if (!playerButtonHandler.isAdPlaying) {
            transportControls.skipToPrevious()
        }
    }

    fun stop() {
        transportControls.stop()
    }

}
