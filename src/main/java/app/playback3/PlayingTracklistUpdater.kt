/*
 * Keeps the player's queue in step with a changing track list. updateTracklist picks the track to
 * continue with and seeks if needed. It then diffs the old and new lists by trackId and replays
 * the result onto the ConcatenatingQueue through PlaylistUpdateForwarder. updateTrackStatus takes
 * out a single track whose file path is null or empty, moving playback off it first when it is
 * current. The player and queue come from setPlayer and setConcatenatingMediaSource, and until
 * those are called every call on them is skipped.
 */
package app.playback3

import android.support.v4.media.MediaMetadataCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.analytics2.PlayerAnalytics
import app.cache.PermissionCheck
import app.playback2.ConcatenatingQueue
import app.playback2.MusicServiceConnection
import app.playback2.OfflineAlbums
import app.playback2.OfflineArtists
import app.playback2.OfflineDownloads
import app.playback2.OfflineGenres
import app.playback2.OfflineFavorites
import app.playback2.OfflineTracks
import app.playback2.OnlineTop
import app.playback2.PlaybackPlace
import app.resources.Logger
import com.app.Track
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player

class PlayingTracklistUpdater(
    private val musicServiceConnection: MusicServiceConnection,
    private val readableExplicitConstraintSettings: PermissionCheck,
    val playerAnalytics: PlayerAnalytics
) {
    companion object

    private var concatenatingMediaSource: ConcatenatingQueue? = null
    private var player: ExoPlayer? = null

    /**
     * Searches from the player's current index to the end of the old list for the first track also
     * in the new list; intersect keeps the old order and compares with equals. An index equal to
     * the old size gives an empty range, and the result is then null.
     */
    private fun findNextTrack(oldTracks: List<Track>, newTracks: List<Track>): Track? {
        player?.let {
            return if (it.currentMediaItemIndex <= oldTracks.size) {
                val nextTrack = oldTracks.subList(it.currentMediaItemIndex, oldTracks.size)
                    .intersect(newTracks)
                    .firstOrNull()

                nextTrack
            } else {
                null
            }
        }

        return null
    }

    /**
     * True only for the seven listed place types; for these, updateTrackStatus removes a track at
     * once rather than through removeAtAsync.
     */
    private fun isTransientState(place: PlaybackPlace): Boolean {
        return place is OfflineFavorites ||
                place is OfflineTracks ||
                place is OfflineAlbums ||
                place is OnlineTop ||
                place is OfflineGenres ||
                place is OfflineArtists ||
                place is OfflineDownloads
    }

    /**
     * offset starts as new size minus old size and maps positions in the partly updated queue to
     * indexes in newItems. Example: old [A,B] and new [A,B,C] give offset 1; an insert at 2 with
     * count 1 reads newItems from 2+1-1 = 2, which is [C], and offset drops to 0.
     */
    inner class PlaylistUpdateForwarder(
        private val newItems: List<MediaMetadataCompat>,
        private var offset: Int
    ) : ListUpdateCallback {

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            playerAnalytics.isMetadataPending = true
            concatenatingMediaSource?.moveItem(fromPosition, toPosition)
        }

        override fun onInserted(position: Int, count: Int) {
            playerAnalytics.isMetadataPending = true

            var newPosition = position + offset
            newPosition -= count

            offset -= count

            concatenatingMediaSource?.insertAll(position, newItems.subList(newPosition, newPosition + count))
        }

        override fun onRemoved(position: Int, count: Int) {
            playerAnalytics.isMetadataPending = true

            concatenatingMediaSource?.removeRange(
                position,
                count + position
            )

            // Later new-list indexes now sit further from current positions, so offset grows by
            // the removed count.
            offset += count
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            playerAnalytics.isMetadataPending = true

            // A change is carried out as a removal followed by re-inserting the same count from
            // newItems.
            concatenatingMediaSource?.removeRange(position, position + count)
            onInserted(position, count)
        }
    }

    /**
     * Both checks compare only trackId, so tracks with equal ids are the same item with unchanged
     * contents.
     */
    inner class TrackDiffCallback(
        private val oldList: List<Track>,
        private val newList: List<Track>
    ) : DiffUtil.Callback() {

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val oldTrack = oldList[oldItemPosition]
            val newTrack = newList[newItemPosition]

            return oldTrack.trackId == newTrack.trackId
        }

        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val oldTrack = oldList[oldItemPosition]
            val newTrack = newList[newItemPosition]

            return oldTrack.trackId == newTrack.trackId
        }
    }

    /**
     * A track not found by equals leaves the player where it is.
     */
    private fun seekToTrack(list: List<Track>, track: Track) {
        val index = list.indexOf(track)
        if (index >= 0) {
            player?.seekToDefaultPosition(index)
        }
    }

    /**
     * The first matching branch wins. A one-track list stops playback, and the last index wraps to
     * 0. Otherwise only repeat-one mode moves on, with the move marked as a seek.
     */
    private fun advanceToNextTrack() {
        val connection = musicServiceConnection
        val currentPlayingIndex = player?.currentMediaItemIndex

        when {
            connection.musicSource.currentTracks.size == 1 -> {
                connection.transportControls?.stop()
            }

            currentPlayingIndex != null
                    && connection.musicSource.currentTracks.size - 1 == currentPlayingIndex -> {
                player?.seekToDefaultPosition(0)
            }

            player?.repeatMode == Player.REPEAT_MODE_ONE -> {
                playerAnalytics.isSeeking = true
                player?.seekToNextMediaItem()
            }
        }
    }

    /**
     * An index outside the range returns a full copy.
     */
    private fun <T> Iterable<T>.withoutIndex(index: Int): List<T> {
        val source = this
        return ArrayList<T>()
            .apply {
                source.withIndex().forEach { (i, item) ->
                    if (i != index) {
                        add(item)
                    }
                }
            }
    }

    fun updateTracklist(oldTracks: List<Track>, newTracks: List<Track>) {
        val connection = musicServiceConnection

        // An empty new list stops playback and skips the diff.
        if (newTracks.isEmpty()) {
            connection.transportControls?.stop()
            return
        }

        val nextTrack = findNextTrack(oldTracks, newTracks)
        val currentPlayingTrack = player?.let { oldTracks.getOrNull(it.currentMediaItemIndex) }
        // With no surviving track, the first new track is chosen and sought by its old-list index,
        // because the queue still holds the old order. A surviving track is sought only in
        // repeat-one mode when it isn't already playing.
        val trackIn = if (nextTrack == null) {
            newTracks.first().also {
                seekToTrack(oldTracks, it)
            }
        } else {
            nextTrack.also {
                if (player?.repeatMode == Player.REPEAT_MODE_ONE
                    && currentPlayingTrack != it
                ) {
                    seekToTrack(oldTracks, it)
                }
            }
        }

        playerAnalytics.resumePosition = trackIn.trackId

        val trackSizeDiff = newTracks.size - oldTracks.size

        val diffResult = DiffUtil.calculateDiff(TrackDiffCallback(oldTracks, newTracks))
        try {
            // currentMetadata is indexed by new-list positions, so it must already line up with
            // newTracks.
            diffResult.dispatchUpdatesTo(
                PlaylistUpdateForwarder(
                    connection.musicSource.currentMetadata,
                    trackSizeDiff
                )
            )
        } catch (e: Exception) {
            Logger.error(
                "ChangePlayingTracklistInteractor",
                e
            )
            // Clears the pending flag so it doesn't stay set after a failed dispatch.
            playerAnalytics.isMetadataPending = false
        }
    }

    @JvmName("bindConcatenatingMediaSource")
    fun setConcatenatingMediaSource(concatenatingMediaSource: ConcatenatingQueue) {
        this.concatenatingMediaSource = concatenatingMediaSource
    }

    fun setPlayer(player: ExoPlayer) {
        this.player = player
    }

    fun updateTrackStatus(updatingTrack: Track) {
        try {
            val musicSource = musicServiceConnection.musicSource

            val shouldRemove = updatingTrack.filePath.isNullOrEmpty()
            val currentIndex = player?.currentMediaItemIndex ?: -1

            val indexOfUpdating = musicSource.currentTracks.indexOf(updatingTrack)
            val isUpdatingCurrent = currentIndex == indexOfUpdating

            // A track missing from currentTracks gives index -1, getOrNull returns null, and
            // nothing happens.
            val compat = musicSource.currentMetadata.getOrNull(indexOfUpdating) ?: return

            val isReadyToUpdateRightAway = isTransientState(musicSource.currentSource)
                .and(shouldRemove)

            // Playback leaves the track before it is removed below.
            if (isUpdatingCurrent && shouldRemove) {
                advanceToNextTrack()
            }

            // Dropping the same index from the queue and from both source lists keeps all three
            // aligned.
            if (isReadyToUpdateRightAway) {
                concatenatingMediaSource?.removeAt(indexOfUpdating)

                musicSource.setAllMetadata(musicSource.currentMetadata.withoutIndex(indexOfUpdating))
                musicSource.setAllTracks(musicSource.currentTracks.withoutIndex(indexOfUpdating))
            } else {
                // A current track that isn't being removed is left untouched.
                if (!isUpdatingCurrent || shouldRemove) {
                    playerAnalytics.isSeeking = true

                    concatenatingMediaSource?.removeAtAsync(indexOfUpdating, compat)
                }
            }
        } catch (e: Exception) {
            Logger.error(
                "ChangePlayingTracklistInteractor",
                e
            )
            playerAnalytics.isSeeking = false
        }
    }

}
