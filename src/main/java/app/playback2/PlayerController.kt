/*
 * Watches an ExoPlayer's position discontinuities and, when playback leaves a track, adjusts that
 * track's retry counter and writes its listen count to the track database. The media item index in
 * the old position is matched against MusicSource's current metadata, so both must list items in
 * the same order. The listener is attached only by setPlayer, and detachListener removes it.
 */
package app.playback2

import android.content.Context
import app.audio.io.TrackDatabase
import app.common.appFromContext
import com.app.Track
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

// Updates the listen statistics of a track when playback moves away from it
class PlayerController(context: Context, private val musicSource: MusicSource) {

    /**
     * Nullable, so listen counts are not written when no database is returned.
     */
    private val trackListener: TrackDatabase? = context.appFromContext().trackDatabase()
    private var player: ExoPlayer? = null

    private fun findTrack(positionInfo: Player.PositionInfo): Track? {
        val metadataList = musicSource.currentMetadata
        // An index outside the metadata list yields no track and so no update.
        return if (positionInfo.mediaItemIndex in metadataList.indices) {
            val itemId = metadataList[positionInfo.mediaItemIndex].description.mediaId
            musicSource.findTrackById(itemId)
        } else {
            null
        }
    }

    private fun attachListener() {
        player?.addListener(listener)
    }

    fun detachListener() {
        player?.removeListener(listener)
    }

    fun setPlayer(player: ExoPlayer) {
        this.player = player
        attachListener()
    }

    /**
     * Initialized during construction, so it exists before setPlayer can attach it.
     */
    private val listener = object : Player.Listener {

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            val track = findTrack(oldPosition)
            when (reason) {
                // A natural move to the next item counts the track that just ended.
                Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                    updateTrack(track, oldPosition)
                }
                Player.DISCONTINUITY_REASON_SEEK -> {
                    // A seek counts only when it jumps to zero from a non-zero position, e.g. from
                    // 42000 ms to 0; other seeks are ignored.
                    if (oldPosition.positionMs != 0L && newPosition.positionMs == 0L) {
                        updateTrack(track, oldPosition)
                    }
                }
            }
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }
    }

    private fun updateTrack(track: Track?, positionInfo: Player.PositionInfo) {
        track?.run {
            // Only tracks with a file path are updated, and the listen count is written after
            // either retry change.
            if (hasFilePath()) {
                if (positionInfo.positionMs > durationMs * 1000L / 2L) {
                    incrementRetry()
                } else {
                    decrementRetry()
                }
                trackListener?.updateListenCount(this)
            }
        }
    }

    companion object

}
