/*
 * Gives the media session connector a queue navigator that checks each neighbouring track against
 * the app's track policy before it skips. A skip reads the target index from the player and looks
 * up that index's metadata and Track in musicSource. It hands the track to the playback
 * interactor, then either runs the default skip (through skipHandler when one is set) or keeps
 * walking the same way until a track passes the policy, and starts that track by media id. Forward
 * skips near the end of the timeline also start a background page load that appends tracks to the
 * concatenating queue, and loadJob keeps such loads from overlapping. Queue edits go to an adapter
 * whose methods are empty.
 */
package app.playback2

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import app.common.appFromContext
import app.media2.PlaybackInteractor
import app.resources.Logger
import com.app.Track
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueEditor
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import solnoto.net.huawei.R

@Suppress("DEPRECATION")
class MusicQueueManager(
    private val mediaSession: MediaSessionCompat,
    private val musicSource: MusicSource,
    private val musicServiceScope: CoroutineScope,
    private val skipHandler: ActionCallbacks?,
    private val concatenatingMediaSource: ConcatenatingQueue,
    private val vigoInteractor: PlaybackInteractor,
    private val context: Context
) {

    /**
     * Holds the most recent next-page load. A new one is launched only when this is null or
     * finished, so page loads never run at the same time.
     */
    private var loadJob: Job? = null
    private val queueDataAdapter = QueueAdapter()
    val queueNavigator = QueueNavigator()
    /**
     * Edits from the session controller reach QueueAdapter, whose add, remove and move are empty,
     * so those edits leave the queue unchanged.
     */
    val queueEditor: TimelineQueueEditor =
        TimelineQueueEditor(mediaSession.controller, queueDataAdapter, DescriptionConverter())

    /**
     * Returns null for a null track, true only when the policy score equals 1, and false for every
     * other score. skipToPlayableTrack treats null as a stop signal, not as unplayable.
     */
    private fun isTrackPlayable(track: Track?): Boolean? {
        return track?.let {
            val trackPolicy = context.appFromContext().trackPolicy
            val trackPlayPolicy = trackPolicy.score(it)
            // Only a policy of exactly 1 allows playback
            when {
                trackPlayPolicy == 1 -> true
                (trackPlayPolicy and 8) == 8 -> false
                (trackPlayPolicy and 2) == 2 -> false
                else -> false
            }
        }
    }

    class QueueAdapter : TimelineQueueEditor.QueueDataAdapter {
        override fun add(position: Int, description: MediaDescriptionCompat) { }
        override fun remove(position: Int) { }
        override fun move(from: Int, to: Int) { }
    }

    enum class SkipDirection {
        BACKWARD,
        FORWARD
    }

    inner class QueueNavigator : TimelineQueueNavigator(mediaSession) {

        /**
         * When musicSource has no description for the window index, the mismatch is logged with
         * the index, SourceSession.source and the player's current media id. The no-data string
         * then fills both title and subtitle, so the caller always gets a non-null description.
         */
        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            return musicSource.getDescription(windowIndex) ?: run {
                val message = "index of track is $windowIndex, current track place ${
                    SourceSession.source
                }, current media id in player ${player.currentMediaItem?.mediaId}"
                Logger.error("MusicSource", IllegalArgumentException(message))
                val description = context
                    .getString(R.string.no_data_notification)
                MediaDescriptionCompat.Builder()
                    .setTitle(description)
                    .setSubtitle(description).build()

            }
        }

        /**
         * No custom commands are handled here; returning false tells the connector the command was
         * not consumed.
         */
        override fun onCommand(player: Player, command: String, extras: Bundle?, cb: ResultReceiver?): Boolean {
            return false
        }

        /**
         * If the previous item's metadata or Track cannot be found, the let block is skipped and
         * no skip happens at all.
         */
        override fun onSkipToPrevious(player: Player) {
            val index = player.previousMediaItemIndex
            val metaData = musicSource.currentMetadata.getOrNull(player.previousMediaItemIndex)

            musicSource.findTrackById(metaData?.description?.mediaId)?.let { track ->
                prepareTrack(player, track, metaData)
                // A playable track gets the default skip, passed to skipHandler as a lambda when
                // one exists. An unplayable one starts a backward search from the previous index.
                if (isTrackPlayable(track) == true) {
                    skipHandler?.handleSkipToPrevious { super.onSkipToPrevious(player) }
                        ?: super.onSkipToPrevious(player)
                } else {
                    skipToPlayableTrack(track, index, SkipDirection.BACKWARD)
                }
            }
        }

        override fun onSkipToNext(player: Player) {
            val index = player.nextMediaItemIndex
            val metaData = musicSource.currentMetadata.getOrNull(player.nextMediaItemIndex)

            musicSource.findTrackById(metaData?.description?.mediaId)?.let { track ->
                prepareTrack(player, track, metaData)
                if (isTrackPlayable(track) == true) {
                    val timeline = player.currentTimeline
                    val lastIndex = player.currentMediaItemIndex
                    // Start loading the next page when within 5 items of the timeline's end
                    val lastIndexWithBias = lastIndex + 5

                    if (lastIndexWithBias >= timeline.windowCount
                        && musicSource.hasNextPage()
                        && musicSource.nextPager?.hasNextPage() == true) {
                        super.onSkipToNext(player)
                        // isCompleted != false is true both when no job exists yet and when the
                        // last one has finished, so a load still in flight is not duplicated.
                        if (loadJob?.isCompleted != false) {
                            loadJob = startNewLoadJob()
                        }
                        // skipHandler is not consulted in this branch; the default skip already
                        // ran above.
                        return
                    }

                    skipHandler?.handleSkipToNext { super.onSkipToNext(player) }
                        ?: super.onSkipToNext(player)
                } else {
                    skipToPlayableTrack(track, index, SkipDirection.FORWARD)
                }
            }
        }

        /**
         * Walks from index in skipDirection until a track passes the policy or a lookup yields a
         * null track, which makes isTrackPlayable return null and ends the loop. The track passed
         * in already failed the policy, so the first pass steps straight away. Example: moving
         * FORWARD from 4 where tracks 4 and 5 fail and 6 passes, playback starts from track 6's
         * trackId. If the walk ends on a null track, a long toast is shown instead.
         */
        private fun skipToPlayableTrack(
            track: Track?,
            index: Int,
            skipDirection: SkipDirection
        ) {
            var currentTrack: Track? = track
            var trackIndex = index

            while (true) {
                when (isTrackPlayable(currentTrack)) {
                    true, null -> break
                    false -> {
                        when (skipDirection) {
                            SkipDirection.BACKWARD -> trackIndex--
                            SkipDirection.FORWARD -> trackIndex++
                        }

                        val metadata = musicSource.currentMetadata.getOrNull(trackIndex)
                        currentTrack = musicSource.findTrackById(metadata?.description?.mediaId)
                    }
                }
            }

            if (currentTrack != null) {
                // Playback starts through the session's transport controls with the track id as
                // media id, not on the player directly.
                mediaSession.controller.transportControls.playFromMediaId("${currentTrack.trackId}", null)
            } else {
                val message = context.resources.getString(R.string.player_skip_to_next_or_previous_error)
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Runs for each skip target before its playability check, so the interactor receives the
         * track even when it is then skipped. play is called only when the metadata carries a
         * media URI.
         */
        private fun prepareTrack(player: Player, track: Track, metaData: MediaMetadataCompat?) {
            vigoInteractor.setTrack(track)
            metaData?.description?.mediaUri?.let { mediaUri ->
                vigoInteractor.play(player, mediaUri)
            }
        }

        private fun startNewLoadJob(): Job {
            // Runs on Dispatchers.IO within the service scope and appends each batch that
            // loadNextPage delivers to the concatenating queue.
            return musicServiceScope.launch(Dispatchers.IO) {
                musicSource.loadNextPage { tracks ->
                    concatenatingMediaSource.addAll(tracks)
                }
            }
        }
    }
}
