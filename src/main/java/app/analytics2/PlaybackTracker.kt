/*
 * Turns ExoPlayer playback events and track-selection clicks into analytics events. attachPlayer
 * stores the player and registers one shared listener, and release removes that listener again.
 * Listener callbacks find the current Track and MediaMetadataCompat by using the player's
 * currentMediaItemIndex as a position in the musicSource lists of serviceConnection, so those
 * lists are expected to follow the player's item order. A "preparing_track_time" timed event is
 * opened when the player enters buffering and closed when it becomes ready. onTrackSelected is the
 * only event source that does not depend on the player.
 */
package app.analytics2

import android.support.v4.media.MediaMetadataCompat
import com.app.Track
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize
import app.analytics.AnalyticsLogger
import app.analytics.TimedEventLogger
import app.audio.io.FileExtensions
import app.playback2.MusicServiceConnection
import util.params.ParameterHolder

class PlaybackTracker(
    private val serviceConnection: MusicServiceConnection,
    private val eventLogger: AnalyticsLogger,
    private val timedEventLogger: TimedEventLogger
) {
    /**
     * Null until attachPlayer runs; while null, findCurrentTrack and findCurrentMetadata return
     * null and the listener logs nothing track-related.
     */
    private var player: ExoPlayer? = null

    /**
     * Kept as one instance so that release removes the same object that attachListener added.
     */
    private val playerListener = object : com.google.android.exoplayer2.Player.Listener {

        // Runs on every switch into playing, so pausing and resuming the same track logs another
        // play event; a track with a file path counts as downloaded, any other as online.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (isPlaying) {
                val track = findCurrentTrack()
                if (track != null) {
                    if (track.hasFilePath()) {
                        logDownloadedTrackPlay(track)
                    } else {
                        logOnlinePlay(track)
                    }
                }
            }
            super.onIsPlayingChanged(isPlaying)
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Entering buffering calls logTimedEvent with the key that logPreparingTrack later
            // closes with endTimedEventWithParams.
            if (playbackState == com.google.android.exoplayer2.Player.STATE_BUFFERING) {
                stopPreparingTimer()
            }
            // READY can be reached again after each rebuffer, so the timer close and
            // "start_playing_track" are logged again each time.
            if (playbackState == com.google.android.exoplayer2.Player.STATE_READY) {
                val track = findCurrentTrack()
                logPreparingTrack(track)
                val metadata = findCurrentMetadata()
                logStartPlayingTrack(metadata)
            }
            super.onPlaybackStateChanged(playbackState)
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            // Each of the three repeat modes has its own event name; any other value logs nothing.
            when (repeatMode) {
                com.google.android.exoplayer2.Player.REPEAT_MODE_OFF -> {
                    eventLogger.log("is_replay_off")
                }
                com.google.android.exoplayer2.Player.REPEAT_MODE_ONE -> {
                    eventLogger.log("is_replay_one_on")
                }
                com.google.android.exoplayer2.Player.REPEAT_MODE_ALL -> {
                    eventLogger.log("is_replay_on")
                }
            }

            super.onRepeatModeChanged(repeatMode)
        }

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            if (shuffleModeEnabled) {
                eventLogger.log("is_shuffle_on")
            } else {
                eventLogger.log("is_shuffle_off")
            }
            super.onShuffleModeEnabledChanged(shuffleModeEnabled)
        }

        // This override and the ones after it only forward to the default Player.Listener
        // implementations and add no logging.
        override fun onAudioSessionIdChanged(audioSessionId: Int) {
            super.onAudioSessionIdChanged(audioSessionId)
        }

        override fun onAvailableCommandsChanged(availableCommands: com.google.android.exoplayer2.Player.Commands) {
            super.onAvailableCommandsChanged(availableCommands)
        }

        override fun onCues(cues: MutableList<Cue>) {
            super.onCues(cues)
        }

        override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
            super.onDeviceInfoChanged(deviceInfo)
        }

        override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
            super.onDeviceVolumeChanged(volume, muted)
        }

        override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
            super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs)
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onMediaMetadataChanged(mediaMetadata)
        }

        override fun onMetadata(metadata: Metadata) {
            super.onMetadata(metadata)
        }

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
            super.onPlaylistMetadataChanged(mediaMetadata)
        }


        override fun onPositionDiscontinuity(
            oldPosition: com.google.android.exoplayer2.Player.PositionInfo,
            newPosition: com.google.android.exoplayer2.Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
            super.onSeekBackIncrementChanged(seekBackIncrementMs)
        }

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
            super.onSeekForwardIncrementChanged(seekForwardIncrementMs)
        }

        override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
            super.onTrackSelectionParametersChanged(parameters)
        }

        override fun onVolumeChanged(volume: Float) {
            super.onVolumeChanged(volume)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            super.onVideoSizeChanged(videoSize)
        }

        override fun onTracksChanged(tracksInfo: Tracks) {
            super.onTracksChanged(tracksInfo)
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
        }

        override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
            super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
        }

        override fun onPlayerErrorChanged(error: PlaybackException?) {
            super.onPlayerErrorChanged(error)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            super.onPlayerStateChanged(playWhenReady, playbackState)
        }

        override fun onPositionDiscontinuity(reason: Int) {
            super.onPositionDiscontinuity(reason)
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
        }

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
            super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
        }

        override fun onSurfaceSizeChanged(width: Int, height: Int) {
            super.onSurfaceSizeChanged(width, height)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
        }

        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
            super.onAudioAttributesChanged(audioAttributes)
        }

        override fun onEvents(player: com.google.android.exoplayer2.Player, events: com.google.android.exoplayer2.Player.Events) {
            super.onEvents(player, events)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            super.onIsLoadingChanged(isLoading)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
        }

    }

    /**
     * Sends the track's fullTitle as "track_name" under the event name as written here.
     */
    private fun logClickPlayNewTrack(track: Track) {
        val parameterHolder = ParameterHolder()
        parameterHolder.putParam("track_name", track.fullTitle)

        eventLogger.logEvent("clik_play_new_track", parameterHolder)
    }

    /**
     * The position is sent as text, e.g. position 3 gives top_position "3".
     */
    private fun logClickPlayNewTrackInTop(track: Track, position: Int) {
        val parameterHolder = ParameterHolder()
        parameterHolder.putParam("track_name", track.fullTitle)
        parameterHolder.putParam("top_position", position.toString())

        eventLogger.logEvent("click_play_new_track_in_top", parameterHolder)
    }

    /**
     * Only tracks with sourceType 1 close the preparing timer; other tracks and a null track leave
     * it open.
     */
    private fun logPreparingTrack(track: Track?) {
        if (track != null) {
            if (track.sourceType == 1) {
                val parameterHolder = ParameterHolder()
                parameterHolder.putParam("track_name", track.fullTitle)

                timedEventLogger.endTimedEventWithParams("preparing_track_time", parameterHolder)
            }
        }
    }

    /**
     * Called on buffering; opens the key that logPreparingTrack closes.
     */
    private fun stopPreparingTimer() {
        timedEventLogger.logTimedEvent("preparing_track_time")
    }

    /**
     * track_name here is track.toString(), not fullTitle; track_is_chipped is "true" or "false"
     * from FileExtensions.isSupportedFormat applied to filePath.
     */
    private fun logDownloadedTrackPlay(track: Track) {
        val params = ParameterHolder()
        params.putParam("track_name", track.toString())
        params.putParam("track_is_chipped", FileExtensions.isSupportedFormat(track.filePath).toString())

        eventLogger.logEvent("play_downloaded_track", params)
    }

    private fun logOnlinePlay(track: Track) {
        val parameterHolder = ParameterHolder()
        parameterHolder.putParam("track_name", track.fullTitle)

        eventLogger.logEvent("play_online_track", parameterHolder)
    }

    /**
     * Logs only when both the metadata and its description's mediaUri are present; the extension
     * comes from FileExtensions.getUriExtension on that URI.
     */
    private fun logStartPlayingTrack(metadataCompat: MediaMetadataCompat?) {
        if (metadataCompat != null) {
            val uri = metadataCompat.description?.mediaUri

            if (uri != null) {
                val extension = FileExtensions.getUriExtension(uri)

                val params = ParameterHolder()
                params.putParam("track_extension", extension)

                eventLogger.logEvent("start_playing_track", params)
            }
        }
    }

    /**
     * Returns null with no attached player; getOrNull also gives null when the index is past the
     * list, e.g. index 5 with 3 entries.
     */
    private fun findCurrentMetadata(): MediaMetadataCompat? {
        val index = player?.currentMediaItemIndex

        if (index != null) {
            val metadataList = serviceConnection.musicSource.currentMetadata
            return metadataList.getOrNull(index)
        }

        return null
    }

    /**
     * Same index lookup as findCurrentMetadata, but against currentTracks.
     */
    private fun findCurrentTrack(): Track? {
        val index = player?.currentMediaItemIndex

        if (index != null) {
            val tracks = serviceConnection.musicSource.currentTracks
            return tracks.getOrNull(index)
        }

        return null
    }


    private fun attachListener(currentPlayer: ExoPlayer) {
        currentPlayer.addListener(playerListener)
    }

    /**
     * Removes the listener but keeps the player reference, so a later attachPlayer can register it
     * again.
     */
    fun release() {
        player?.removeListener(playerListener)
    }

    /**
     * A pick from the top list logs two events: the top-list event with its position first, then
     * the general new-track event.
     */
    fun onTrackSelected(track: Track, isFromTop: Boolean, position: Int) {
        if (isFromTop) {
            logClickPlayNewTrackInTop(track, position)
        }

        logClickPlayNewTrack(track)
    }

    /**
     * Must run before any listener-driven events can be logged, because both lookups read the
     * index from this player.
     */
    fun attachPlayer(player: ExoPlayer) {
        this.player = player
        attachListener(player)
    }
}
