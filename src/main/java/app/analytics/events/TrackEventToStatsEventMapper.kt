/*
 * Converts a TrackEvent into the StatsEvent sent for statistics. map first splits the event into
 * metadata and action. It derives the event type, the optional track time and duration, the place
 * id and the feed-post fields. createStatsEvent then fills in sentinel values for missing times
 * and clamps non-positive ids to zero. It also reads the current time, person, premium and network
 * state from the injected repositories. An unrecognised action or place type throws
 * NoWhenBranchMatchedException.
 */
package app.analytics.events

import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext
import com.cyronix.api.stats.eventconsumer.statsevent.EventType
import com.cyronix.api.stats.eventconsumer.statsevent.StatsEvent
import app.audio.io.NetworkConnectionRepository
import app.domain.repository.Repository
import app.content.PersonInfo
import app.personinfo.PersonInfoStore
import app.playback2.ControlSource
import app.playback2.LogEvent
import app.playback2.OfflinePlaylist
import app.playback2.OnlineArtist
import app.playback2.OnlineFeedPost
import app.playback2.OnlineGenre
import app.playback2.OnlineMusicSet
import app.playback2.OnlineSimilarArtistTracks
import app.playback2.PlaybackSource
import app.playback2.SourceSession
import app.playback2.TrackPlaceBase
import app.playback2.toPlaceString
import app.time.TimeRepository
import kotlin.text.substringBefore
import kotlin.NoWhenBranchMatchedException

class TrackEventToStatsEventMapper(
    private val timeKeeper: TimeRepository,
    private val personInfoRepository: PersonInfoStore,
    private val networkConnectionRepository: NetworkConnectionRepository,
    private val billingRepository: Repository,

    ) {

    /**
     * Builds the final StatsEvent from values already extracted. A null time or duration stands
     * for an action that does not carry one.
     */
    private fun createStatsEvent(
        type: EventType,
        trackId: Long,
        artistId: Long,
        cached: Boolean,
        trackTime: TrackTime?,
        playbackDuration: PlaybackDuration?,
        personInfo: PersonInfo,
        actionTypeContext: ActionTypeContext,
        placeContext: PlaybackSource,
        placeId: Long,
        feedPostId: Long,
        elementType: String,
        trackListPositionContext: Long,
        controlSource: ControlSource
    )
            : StatsEvent {

        // Gives the duration in milliseconds for a supported duration, or -2 when the action has
        // none or the duration is Unknown. This value is written to elapsedTimeMs.
        val trackDuration = when (playbackDuration) {
            is SupportedPlaybackDuration -> playbackDuration.durationMilliseconds
            null -> -2
            Unknown -> -2
        }

        // Gives the track time in milliseconds when it is supported. Ended and a missing time both
        // give -2, and Rewinding gives -3. This value is written to the trackDuration field.
        val trackTimeMs = when (trackTime) {
            is SupportedTrackTime -> trackTime.trackTimeMilliseconds
            Ended -> -2
            Rewinding -> -3
            null -> -2
        }

        // Non-positive ids become 0; for example, an artistId of -1 gives 0, and an EMPTY person
        // gives id 0. The place title keeps the text before the first semicolon, so "a;b" becomes
        // "a", and a string without a semicolon stays whole.
        return StatsEvent(
            eventType = type,
            deviceTimestampUtc = timeKeeper.elapsedRealtime(),
            personInfoId = if (personInfo == PersonInfo.EMPTY) 0 else personInfo.id,
            trackId = if (trackId > 0) trackId else 0,
            artistId = if (artistId > 0) artistId else 0,
            trackDuration = trackTimeMs,
            elapsedTimeMs = trackDuration,
            inPremiumMode = billingRepository.isBusy(),
            internetAvailable = networkConnectionRepository.isConnected(),
            trackCached = cached,
            placeTitleContext = toPlaceString(placeContext).substringBefore(";"),
            placeIdContext = placeId,
            placeElementTypeContext = elementType,
            elementId = feedPostId,
            trackListPositionContext = trackListPositionContext,
            actionTypeContext = actionTypeContext,
            sourceTitle = controlSource.label
        )
    }

    /**
     * Picks the id of the place the track plays from. It returns -1 when the place is not a
     * TrackPlaceBase, or when it is a feed post or a log event, whose ids are not used here.
     */
    private fun getPlaceId(placeContext: PlaybackSource): Long {
        var playContextId: Long = -1

        if (placeContext is TrackPlaceBase) {
            if (placeContext is OnlineMusicSet) {
                playContextId = placeContext.musicSetId
            } else if (placeContext is OnlineArtist) {
                playContextId = placeContext.artistId
            } else if (placeContext is OnlineSimilarArtistTracks) {
                playContextId = placeContext.artistId
            } else if (placeContext is OnlineFeedPost) {
                // ignored
            } else if (placeContext is OfflinePlaylist) {
                playContextId = placeContext.playlistId
            } else if (placeContext is OnlineGenre) {
                playContextId = placeContext.genreId
            } else if (placeContext is LogEvent) {
                // ignored
            } else {
                // Any other TrackPlaceBase subtype throws, so a new place type needs its own
                // branch here.
                throw NoWhenBranchMatchedException()
            }
        }
        return playContextId
    }

    /**
     * Singleton actions are matched by equality and event classes by type checks, and each one
     * gives a single EventType.
     */
    private fun toEventType(action: TrackEventAction): EventType {
        return if (action == Buffering) {
            EventType.FAVORITE_ADD
        } else if (action == Stopped) {
            EventType.NOT_SUGGEST
        } else if (action == Paused) {
            EventType.PLAYLIST_ADD
        } else if (action == Playing) {
            EventType.CACHE
        } else if (action == Seeking) {
            EventType.DOWNLOAD
        } else if (action is StreamingEnd) {
            EventType.STREAMING_END
        } else if (action is StreamingRewind) {
            EventType.REWIND_TRACK_TIME
        } else if (action is StreamingDestroy) {
            EventType.STREAMING_DESTROY
        } else if (action is StreamingFullWithoutRewind) {
            EventType.STREAMING_FULL_WITHOUT_REWIND
        } else if (action is StreamingPause) {
            EventType.STREAMING_PAUSE
        } else if (action is StreamingResume) {
            EventType.STREAMING_RESUME
        } else if (action is StreamingStart) {
            EventType.STREAMING_START
        } else if (action == Failed) {
            EventType.FAVORITE_REMOVE
        } else if (action == Completed) {
            EventType.PLAYLIST_REMOVE
        } else if (action == Loading) {
            EventType.UN_NOT_SUGGEST
        } else {
            // An action not listed here throws, so a new TrackEventAction needs its own branch.
            throw NoWhenBranchMatchedException()
        }
    }

    fun map(trackEvent: TrackEvent): StatsEvent {
        val trackEventMetadata = trackEvent.trackEventMetadata
        val action = trackEvent.action
        val placeContext = trackEventMetadata.placeContext

        // The time comes only from TrackTimedEvent actions and the duration only from
        // DurationStreamingEvent actions; otherwise each is null and becomes -2. Places other than
        // a feed post get -1 as the element id and the literal string "null" as the element type.
        // consumeOrigin() is called once for every mapped event.
        return createStatsEvent(
            toEventType(trackEvent.action),
            trackEventMetadata.trackId,
            trackEventMetadata.artistId,
            trackEventMetadata.cached,
            if (action is TrackTimedEvent) action.trackTimeMilliseconds else null,
            if (action is DurationStreamingEvent) action.playbackDuration else null,
            personInfoRepository.personInfo,
            trackEventMetadata.actionTypeContext,
            placeContext,
            getPlaceId(placeContext),
            if (placeContext is OnlineFeedPost) placeContext.feedPostId else -1,
            if (placeContext is OnlineFeedPost) placeContext.elementType.value else "null",
            trackEventMetadata.trackListPositionContext,
            SourceSession.consumeOrigin()
        )
    }

}
