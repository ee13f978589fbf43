/*
 * Turns media playback callbacks into streaming analytics events for the current track, and saves
 * enough state to report a session that stopped without a clean release. The ExoPlayer listener
 * attached by setPlayer detects the first track of a session, seeks and automatic transitions. The
 * MediaControllerCompat callback handles switches between tracks and play/pause. Each path sets
 * currentTrack's playerState first and then calls handleStateChange, which picks the event from
 * that state, dispatches it and saves state through AppPreferences. pendingTimes collects segment
 * boundaries so computeTotalDuration can sum the played time, and a one-second handler loop copies
 * the player position into lastPlayed while playing.
 */
package app.analytics2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.analytics.events.Ended
import app.analytics.events.MissedStreamingEvent
import app.analytics.events.PlaybackDuration
import app.analytics.events.Rewinding
import app.analytics.events.StreamingDestroy
import app.analytics.events.StreamingEnd
import app.analytics.events.StreamingFullWithoutRewind
import app.analytics.events.StreamingPause
import app.analytics.events.StreamingResume
import app.analytics.events.StreamingRewind
import app.analytics.events.StreamingStart
import app.analytics.events.SupportedPlaybackDuration
import app.analytics.events.SupportedTrackTime
import app.analytics.events.TrackEvent
import app.analytics.events.TrackEventAction
import app.analytics.events.TrackEventMetadata
import app.analytics.events.TrackTime
import app.analytics.events.Unknown
import app.audio.io.AppPreferences
import app.common.appFromContext
import app.playback2.LogEvent
import app.playback2.MusicSource
import app.playback2.PlaybackPlace
import com.app.Track
import com.app.custom.DispatcherScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Implements CoroutineScope so the history writes launched here run in scopeHolder's context.
 * Events flow only after setPlayer is called and controllerCallback is registered with a media
 * controller, and release ends the session.
 */
class PlayerAnalytics(private val musicSource: MusicSource, private val context: Context) :
    CoroutineScope {
    private val scopeHolder = DispatcherScope(Dispatchers.Main)
    var currentTrack: Track? = null
    private var exoPlayer: ExoPlayer? = null
    /**
     * Stays true until the first onEvents call, which is swallowed and clears the flag, so the
     * first batch of player events never starts a session.
     */
    private var ignoringEvents = true
    /**
     * The single history-write job, which is cancelled and replaced on every track start so only
     * the latest track's write stays pending.
     */
    private var job: Job? = null
    /**
     * Receives the replaced value from currentSource's setter, so the END event of a track being
     * left can be sent with the earlier place.
     */
    private var previousSource: PlaybackPlace = LogEvent("")
    var currentSource: PlaybackPlace = LogEvent("")
        set(value) {
            previousSource = field
            field = value
        }
    /**
     * Index of currentTrack in the source, or -1 outside a session; it is read when an event is
     * dispatched, so each event carries whatever value it holds at that moment.
     */
    var trackListPosition = -1L
    /**
     * Its decimal string is compared with the incoming mediaId in onMetadataChanged while
     * isMetadataPending is true.
     */
    var resumePosition = -1L
    /**
     * When set, the next onMetadataChanged is dropped and the flag is cleared.
     */
    var isSeeking = false
    var isMetadataPending = false
    /**
     * Positions in ms read as pairs of segment start and segment end. A new track starts with just
     * 0, a seek appends the old and then the new position, and END appends lastPlayed.
     */
    private val pendingTimes = mutableListOf(0L)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Copies the player position into currentTrack.lastPlayed, but only when the track at the
     * player's index has currentTrack's id, so a lagging track change cannot overwrite the new
     * track's time. It reschedules itself every run and stops only through removeCallbacks.
     */
    private val positionRunnable = object : Runnable {
        override fun run() {
            exoPlayer?.let {
                val trackIndex = it.currentMediaItemIndex
                val track = musicSource.currentTracks.getOrNull(trackIndex)
                val currentPosition = it.currentPosition
                if (currentPosition >= 0 && track?.trackId == currentTrack?.trackId) {
                    currentTrack?.lastPlayed =
                        exoPlayer
                            ?.currentPosition
                }
            }
            handler.postDelayed(this, 1000L)
        }
    }

    private val playerListener =
        object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                if (ignoringEvents) {
                    ignoringEvents = false
                    return
                }
                // Resolves the track through the metadata at the player's index, so a missing
                // metadata entry or an unknown id gives null and nothing happens.
                val trackIndex = player.currentMediaItemIndex
                val metadata = musicSource.currentMetadata.getOrNull(trackIndex)
                val mediaId = metadata?.description?.mediaId
                val track = musicSource.findTrackById(mediaId)
                // Starts a session only when none is active: currentTrack is null at construction,
                // after STATE_NONE and after release.
                if (currentTrack == null && track != null) {
                    // Must run before currentTrack is set, while AppPreferences still holds the
                    // previous session's saved state.
                    checkMissedStreamingEvent()
                    currentTrack = track
                    job?.cancel()
                    job = null
                    // Writes the track to play history in a coroutine, looking the id up again
                    // inside it.
                    job = launch(coroutineContext) {
                        val fTrack = musicSource.findTrackById(mediaId)
                        if (fTrack != null) {
                            val repo = context.appFromContext().repositoryProvider().playHistoryDataSource
                            repo.addToHistory(fTrack)
                        }
                    }
                    // BUFFERING sends nothing here; the next STATE_PLAYING callback turns it into
                    // PLAY and sends StreamingStart.
                    currentTrack?.playerState = Track.PlayerState.STATE_BUFFERING
                    // Resets the segments to a single start at 0 for the new track.
                    pendingTimes.clear()
                    pendingTimes.add(0L)
                    // The track's index in the source. It is copied into the metadata of every
                    // event that follows.
                    trackListPosition = musicSource.indexOfTrack(track, true)
                }
                super.onEvents(player, events)
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                when (reason) {
                    // A seek within the current track closes the running segment at the old
                    // position and opens one at the new position. For example, [0] followed by a
                    // seek from 30000 to 60000 gives [0, 30000, 60000].
                    Player.DISCONTINUITY_REASON_SEEK -> {
                        val trackIndex = newPosition.mediaItemIndex
                        val track = musicSource.currentTracks.getOrNull(trackIndex)
                        // Seeks that land on another track are left to onMetadataChanged.
                        if (currentTrack?.trackId == track?.trackId) {
                            currentTrack?.let {
                                pendingTimes.add(oldPosition.positionMs)
                                pendingTimes.add(newPosition.positionMs)
                                it.playerState = Track.PlayerState.STATE_REWIND
                                // REWIND sends StreamingRewind at seekPosition, the new position,
                                // while position 0 is what reportPlayback saves.
                                handleStateChange(
                                    0,
                                    ActionTypeContext.USER,
                                    newPosition.positionMs,
                                    currentSource
                                )
                            }
                        }
                    }

                    Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                        // isCached is false when no seek happened since the last PLAY, because
                        // handleStateChange clears it on PLAY and sets it on REWIND. The track
                        // then counts as played through: StreamingFullWithoutRewind is sent with
                        // lastPlayed, and polling stops.
                        if (currentTrack?.isCached == false) {
                            currentTrack?.apply {
                                playerState = Track.PlayerState.STATE_WITHOUT_REWIND
                                handleStateChange(
                                    lastPlayed,
                                    ActionTypeContext.AUTO,
                                    0,
                                    currentSource
                                )
                            }
                            handler.removeCallbacks(positionRunnable)
                        }
                        // The same index means the item plays again. The old play is closed with
                        // END at the old position, then BUFFERING lets the next PLAYING callback
                        // send a fresh StreamingStart, and the segments restart from 0.
                        if (oldPosition.mediaItemIndex == newPosition.mediaItemIndex) {
                            currentTrack?.apply {
                                playerState = Track.PlayerState.STATE_END
                                handleStateChange(
                                    oldPosition.positionMs,
                                    ActionTypeContext.USER,
                                    0,
                                    currentSource
                                )
                                playerState = Track.PlayerState.STATE_BUFFERING
                            }
                            pendingTimes.clear()
                            pendingTimes.add(0L)
                        }
                    }
                }
                super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            }
        }

    /**
     * Handles switches between tracks from metadata updates and play/pause from playback state
     * updates.
     */
    val controllerCallback =
        object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                super.onMetadataChanged(metadata)
                val mediaId = metadata?.description?.mediaId
                // Reads as (isMetadataPending and a different id) or isSeeking; either way the
                // update is dropped and isSeeking is cleared. isMetadataPending is cleared only
                // once an update gets past this check.
                if (isMetadataPending && resumePosition.toString() != mediaId || isSeeking) {
                    isSeeking = false
                    return
                }
                isMetadataPending = false
                val track = musicSource.findTrackById(mediaId)
                // Acts only on a switch from one known track to another; the first track of a
                // session is handled in onEvents instead.
                if (track != null && currentTrack != null && track.trackId != currentTrack?.trackId) {
                    currentTrack?.apply {
                        // The old track gets END and StreamingEnd unless it is already in END.
                        // That event goes to previousSource unless previousSource still equals its
                        // initial value.
                        if (playerState != Track.PlayerState.STATE_END) {
                            playerState = Track.PlayerState.STATE_END
                            handleStateChange(
                                lastPlayed, ActionTypeContext.USER, 0,
                                if (previousSource == LogEvent("")) currentSource else previousSource
                            )
                        }
                    }
                    currentTrack = track

                    job?.cancel()
                    job = null
                    job = launch(coroutineContext) {
                        val fTrack = musicSource.findTrackById(mediaId)
                        if (fTrack != null) {
                            val repo = context.appFromContext().repositoryProvider().playHistoryDataSource
                            repo.addToHistory(fTrack)
                        }
                    }

                    // Set after the old track's END was sent, so that event keeps the old index
                    // and the StreamingStart below gets the new one.
                    trackListPosition = musicSource.indexOfTrack(track, true)
                    currentTrack?.apply {
                        playerState = Track.PlayerState.STATE_BUFFERING
                        // Goes straight to PLAY and sends StreamingStart here, unlike onEvents,
                        // which waits for the playing callback.
                        playerState = Track.PlayerState.STATE_PLAY
                        // The self-assignment runs the setter, so previousSource becomes the
                        // current place as well.
                        currentSource = currentSource
                        handleStateChange(0, ActionTypeContext.USER, 0, currentSource)
                    }
                    pendingTimes.clear()
                    pendingTimes.add(0L)
                }
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
                super.onPlaybackStateChanged(state)
                if (state != null) {
                    when (state.state) {
                        // Stopped: the track is marked END without an event. Clearing currentTrack
                        // makes the next onEvents start a new session and check for missed events.
                        PlaybackStateCompat.STATE_NONE -> {
                            currentTrack?.playerState = Track.PlayerState.STATE_END
                            currentTrack = null
                            handler.removeCallbacks(positionRunnable)
                        }

                        PlaybackStateCompat.STATE_PAUSED -> {
                            currentTrack?.apply {
                                when (playerState) {
                                    // Only a playing or resumed track sends StreamingPause.
                                    Track.PlayerState.STATE_PLAY, Track.PlayerState.STATE_RESUME -> {
                                        playerState = Track.PlayerState.STATE_PAUSE
                                        handleStateChange(
                                            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                                                val timeDiff =
                                                    SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                                                (state.position + timeDiff * state.playbackSpeed).toLong()
                                            } else {
                                                state.position
                                            },
                                            ActionTypeContext.USER, 0, currentSource
                                        )

                                    }

                                    // A pause right after a seek records PAUSE only, and sends and
                                    // saves nothing.
                                    Track.PlayerState.STATE_REWIND ->
                                        playerState = Track.PlayerState.STATE_PAUSE

                                    else -> {}
                                }
                            }
                            handler.removeCallbacks(positionRunnable)
                        }

                        PlaybackStateCompat.STATE_PLAYING -> {
                            currentTrack?.apply {
                                when (playerState) {
                                    // A new or restarted track sends StreamingStart at 0, which
                                    // also clears isCached.
                                    Track.PlayerState.STATE_END, Track.PlayerState.STATE_BUFFERING -> {
                                        playerState = Track.PlayerState.STATE_PLAY
                                        handleStateChange(
                                            0,
                                            ActionTypeContext.USER,
                                            0,
                                            currentSource
                                        )
                                    }

                                    Track.PlayerState.STATE_PAUSE -> {
                                        playerState = Track.PlayerState.STATE_RESUME
                                        handleStateChange(
                                            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                                                // The position is extrapolated from the last update.
                                                // For example, position 30000, updated 2000 ms ago
                                                // at speed 1.0, gives 32000 for StreamingResume.
                                                val timeDiff =
                                                    SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
                                                (state.position + timeDiff * state.playbackSpeed).toLong()
                                            } else {
                                                state.position
                                            },
                                            ActionTypeContext.USER, 0, currentSource
                                        )
                                    }

                                    // After a seek the resume is recorded silently, since the seek
                                    // already sent StreamingRewind.
                                    Track.PlayerState.STATE_REWIND ->
                                        playerState = Track.PlayerState.STATE_RESUME

                                    else -> {}
                                }
                            }
                            // Starts the one-second polling at once.
                            handler.postDelayed(positionRunnable, 0)
                        }

                        else -> {}
                    }
                }
            }
        }

    /**
     * Uses scopeHolder's context, which was created with Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext
        get() = scopeHolder.coroutineContext

    /**
     * Wraps the action in a TrackEvent whose metadata holds the track, the context, the place and
     * the current trackListPosition, then logs it through the app's analytics dispatcher. The
     * context parameter shadows the Context field, hence this.context.
     */
    private fun dispatchTrackEvent(
        track: Track,
        action: TrackEventAction,
        context: ActionTypeContext,
        playbackPlace: PlaybackPlace
    ) {
        this.context.appFromContext().analyticsDispatcher().logEvent(
            TrackEvent(
                TrackEventMetadata(
                    track,
                    context,
                    playbackPlace,
                    trackListPosition
                ),
                action
            )
        )
    }

    /**
     * Builds the metadata from the saved ids and cached flag of an earlier session instead of a
     * Track, and always tags it USER.
     */
    private fun dispatchMissedEvent(
        missedStreamingEvent: MissedStreamingEvent,
        action: TrackEventAction,
        playbackPlace: PlaybackPlace
    ) {
        context.appFromContext().analyticsDispatcher().logEvent(
            TrackEvent(
                TrackEventMetadata(
                    missedStreamingEvent.trackId,
                    missedStreamingEvent.artistId,
                    missedStreamingEvent.cached,
                    ActionTypeContext.USER,
                    playbackPlace,
                    trackListPosition
                ),
                action
            )
        )
    }

    private fun attachListener(player: ExoPlayer) {
        player.addListener(playerListener)
    }

    /**
     * Sends StreamingDestroy at the given position.
     */
    private fun sendUserSeek(track: Track , position: Long, playbackPlace: PlaybackPlace) {
        dispatchTrackEvent(
            track, StreamingDestroy(position.toStreamPosition()),
            ActionTypeContext.USER,
            playbackPlace
        )
    }

    /**
     * Sends StreamingDestroy for the saved session at its saved track time and to its saved place.
     */
    private fun sendMissedUserEvent(missedStreamingEvent: MissedStreamingEvent) {
        dispatchMissedEvent(
            missedStreamingEvent, StreamingDestroy(
                missedStreamingEvent.trackTimeMilliseconds.toStreamPosition()
            ),
            missedStreamingEvent.trackPlace,
        )
    }

    /**
     * Sends StreamingEnd with the position and the total from computeTotalDuration, which becomes
     * Unknown when that total is -1.
     */
    private fun sendPositionEvent(
        track: Track,
        actionTypeContext: ActionTypeContext,
        position: Long,
        playbackPlace: PlaybackPlace
    ) {
        dispatchTrackEvent(
            track, StreamingEnd(
                position.toStreamPosition(),
                computeTotalDuration().toPositionMarker()
            ), actionTypeContext,
            playbackPlace
        )
    }

    /**
     * Sends StreamingEnd for the saved session with its saved track time and saved playback
     * duration.
     */
    private fun sendMissedPositionEvent(missedStreamingEvent: MissedStreamingEvent) {
        dispatchMissedEvent(
            missedStreamingEvent, StreamingEnd(
                missedStreamingEvent.trackTimeMilliseconds.toStreamPosition(),
                missedStreamingEvent.playbackDuration
                    .toPositionMarker()
            ),
            missedStreamingEvent.trackPlace
        )
    }


    /**
     * Sends StreamingPause and is used for STATE_PAUSE.
     */
    private fun sendPausedEvent(
        track: Track,
        actionTypeContext: ActionTypeContext,
        position: Long,
        playbackPlace: PlaybackPlace
    ) {
        dispatchTrackEvent(
            track, StreamingPause(
                position.toStreamPosition()
            ), actionTypeContext,
            playbackPlace
        )
    }

    /**
     * Sends StreamingResume and is used for STATE_RESUME.
     */
    private fun sendPauseEvent(
        track: Track,
        actionTypeContext: ActionTypeContext,
        position: Long,
        playbackPlace: PlaybackPlace
    ) {
        dispatchTrackEvent(
            track, StreamingResume(
                position.toStreamPosition()
            ),
            actionTypeContext,
            playbackPlace
        )
    }

    /**
     * Sends StreamingRewind at the seek target and is used for STATE_REWIND.
     */
    private fun sendResumeEvent(
        track: Track,
        actionTypeContext: ActionTypeContext,
        position: Long,
        playbackPlace: PlaybackPlace
    ) {
        dispatchTrackEvent(
            track, StreamingRewind(
                position.toStreamPosition()
            ),
            actionTypeContext,
            playbackPlace
        )
    }

    /**
     * Sends StreamingStart at position 0 and is used for STATE_PLAY.
     */
    private fun sendEndEvent(
        track: Track,
        actionTypeContext: ActionTypeContext,
        playbackPlace: PlaybackPlace
    ) {
        dispatchTrackEvent(track, StreamingStart(
            0L.toStreamPosition()
        ),
            actionTypeContext,
            playbackPlace
        )
    }

    /**
     * Sends StreamingFullWithoutRewind and is used for STATE_WITHOUT_REWIND.
     */
    private fun sendRewindEndEvent(
        track: Track,
        actionTypeContext: ActionTypeContext,
        position: Long,
        playbackPlace: PlaybackPlace
    ) {
        dispatchTrackEvent(track, StreamingFullWithoutRewind(
            position.toStreamPosition()
        ),
            actionTypeContext,
            playbackPlace
        )
    }

    // Without rewinds the content position is the played time; otherwise sum the played segments between seeks
    private fun computeTotalDuration(): Long {
        // With no seek since the last PLAY, the polled lastPlayed is the result, or -1 when it is
        // null. With no track the check is false, and the sum is used.
        if (currentTrack?.isCached == false) {
            return currentTrack?.lastPlayed ?: -1L
        }
        var positionOrAllPlayed = 0L
        // Sums each pair ending at an odd index. For example, [0, 30000, 60000, 90000] gives 30000
        // + 30000 = 60000, and a trailing unpaired entry is ignored.
        for (index in 1 until pendingTimes.size step 2) {
            positionOrAllPlayed += (pendingTimes[index] - pendingTimes[index - 1])
        }
        return positionOrAllPlayed
    }

    /**
     * Acts on the playerState the caller has just set, so callers must assign the state first. The
     * state is persisted even when no event is sent. The seekPosition parameter is only used for
     * STATE_REWIND.
     */
    private fun handleStateChange(
        position: Long,
        actionTypeContext: ActionTypeContext,
        seekPosition: Long,
        playbackPlace: PlaybackPlace
    ) {
        // Nothing is sent or saved without a current track.
        currentTrack?.let {
            when (it.playerState) {
                Track.PlayerState.STATE_PLAY -> {
                    // Clearing isCached here and setting it on REWIND lets computeTotalDuration
                    // and the auto-transition branch tell whether the track was seeked since it
                    // started.
                    it.isCached = false
                    sendEndEvent(it, actionTypeContext, playbackPlace)
                }

                Track.PlayerState.STATE_PAUSE -> sendPausedEvent(
                    it,
                    actionTypeContext,
                    position, playbackPlace
                )

                Track.PlayerState.STATE_RESUME -> sendPauseEvent(
                    it,
                    actionTypeContext,
                    position, playbackPlace
                )

                Track.PlayerState.STATE_REWIND -> {
                    it.isCached = true
                    sendResumeEvent(it, actionTypeContext, seekPosition, playbackPlace)
                }

                Track.PlayerState.STATE_END -> {
                    // Closes the open segment with lastPlayed before StreamingEnd reads
                    // computeTotalDuration.
                    pendingTimes.add(it.lastPlayed)
                    sendPositionEvent(it, actionTypeContext, position, playbackPlace)
                }

                Track.PlayerState.STATE_WITHOUT_REWIND -> {
                    sendRewindEndEvent(it, actionTypeContext, position, playbackPlace)
                }
                else -> {}
            }
            // Saves after every state change, so a session that stops before release can still be
            // reported by checkMissedStreamingEvent.
            reportPlayback(it, position, playbackPlace)
        }
    }

    /**
     * Null, -1 and lower values map to Unknown; 0 and above become SupportedPlaybackDuration.
     */
    private fun Long?.toPositionMarker(): PlaybackDuration {
        return if (this != null && this > -1L)
            SupportedPlaybackDuration(this)
        else Unknown
    }

    /**
     * Null and -1 map to Ended, 0 and above to SupportedTrackTime, and values below -1 to
     * Rewinding.
     */
    private fun Long?.toStreamPosition(): TrackTime {
        return when {
            this == null -> Ended
            this > -1L -> SupportedTrackTime(this)
            this == -1L -> Ended
            else -> Rewinding
        }
    }


    /**
     * Reports the session saved by reportPlayback. A saved DESTROY means release already reported
     * it, so nothing is sent. A saved END already had its StreamingEnd, so only StreamingDestroy
     * follows. Any other state gets both events.
     */
    private fun checkMissedStreamingEvent() {
        val missedStreamingEvent = AppPreferences.getMissedStreamingParameters(context)
        when (AppPreferences.getPlayerState(context)) {
            Track.PlayerState.STATE_DESTROY.ordinal -> {}
            Track.PlayerState.STATE_END.ordinal ->
                sendMissedUserEvent(missedStreamingEvent)

            else -> {
                sendMissedPositionEvent(missedStreamingEvent)
                sendMissedUserEvent(missedStreamingEvent)
            }
        }
    }

    /**
     * Saves the state, which is read back as an ordinal, together with the track and artist ids,
     * total played time, position, whether the track has a file path, and the place, for
     * checkMissedStreamingEvent.
     */
    private fun reportPlayback(track: Track, position: Long, source: PlaybackPlace) {
        AppPreferences.setPlayerState(context, track.playerState)
        AppPreferences.savePlayerInfo(
            context,
            track.trackId,
            track.artist.id,
            computeTotalDuration(),
            position,
            track.hasFilePath(),
            source
        )
    }

    /**
     * Keeps the player for polling and release, and attaches the listener to it.
     */
    fun setPlayer(player: ExoPlayer) {
        exoPlayer = player
        attachListener(player)
    }

    /**
     * Does nothing if setPlayer was never called. An active track is closed as END with
     * StreamingEnd at the content position and saved, then marked DESTROY, sent StreamingDestroy
     * and saved again, so the next session's checkMissedStreamingEvent sends nothing for it.
     */
    fun release() {
        exoPlayer?.apply {
            removeListener(playerListener)
            handler.removeCallbacks(positionRunnable)
            currentTrack?.let { track ->
                track.playerState = Track.PlayerState.STATE_END
                pendingTimes.add(contentPosition)
                sendPositionEvent(
                    track,
                    ActionTypeContext.USER,
                    contentPosition,
                    currentSource
                )
                reportPlayback(track, contentPosition, currentSource)
                track.playerState = Track.PlayerState.STATE_DESTROY
                sendUserSeek(track, contentPosition, currentSource)
                reportPlayback(track, contentPosition, currentSource)
            }
            currentTrack = null
            // Cancels the Job of the scope's context, if it has one, which also cancels a pending
            // history write.
            coroutineContext.cancel()
            trackListPosition = -1L
        }
    }

}
