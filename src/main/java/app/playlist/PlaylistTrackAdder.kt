/*
 * Adds tracks to playlists and then runs the follow-up work for each confirmed add. The store's
 * insert is flatMapped into helper objects. Those helpers call back into the companion functions,
 * which forward to private methods taking the adder explicitly. For a confirmed add,
 * addTrackAndSync notifies the backup manager, logs analytics, updates cached track flags for
 * playlists 1 and 4, and may start a further store step. An unconfirmed add yields an already
 * completed Completable with no side effects.
 */
package app.playlist

import android.annotation.SuppressLint
import androidx.collection.ArrayMap
import app.actions.BackupManager
import app.analytics.AnalyticsLogger
import app.analytics.events.Buffering
import app.analytics.events.Paused
import app.analytics.events.Stopped
import app.analytics.events.TrackEvent
import app.analytics.events.TrackEventLogger
import app.analytics.events.TrackEventMetadata
import app.cache.track.TrackCache
import app.db.tasks.PlaylistTrackStore
import app.domain.repository.Repository
import app.audio.io.Pair
import app.audio.io.TrackDownloads
import app.filter.TrackScoreRule
import app.playback2.MusicSource
import app.playback2.SourceSession
import com.app.App
import com.app.Track
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext
import util.params.ParameterHolder
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource

class PlaylistTrackAdder(
    private val playlistContentRepository: PlaylistTrackStore,
    private val backupManager: BackupManager,
    private val trackConstraintHelper: TrackScoreRule,
    private val eventLogger: AnalyticsLogger,
    private val analyticsLogger: TrackEventLogger,
    private val billingRepository: Repository,
    private val musicSource: MusicSource
) : TrackFavoriteRepository {
    companion object {
        @JvmStatic
        fun promptTrackAdd(track: Track, playlistTrackAdder: PlaylistTrackAdder, actionTypeContext: ActionTypeContext, confirmed: Boolean) = playlistTrackAdder.performTrackAddPrompt(track, playlistTrackAdder, actionTypeContext, confirmed)

        @JvmStatic
        fun autoAddTrackPair(playlistTrackAdder: PlaylistTrackAdder, playlistId: Long, trackAddPair: Pair<Track, Boolean>): ObservableSource<Pair<Track, Boolean>> =
                playlistTrackAdder.doAutoAddTrack(playlistTrackAdder, playlistId, trackAddPair)

        @JvmStatic
        fun putTrackAddPair(trackBooleanMap: ArrayMap<Track, Boolean>, trackAddPair: Pair<Track, Boolean>) = putPairIntoMap(trackBooleanMap, trackAddPair)

        @JvmStatic
        fun addTrackByUser(playlistTrackAdder: PlaylistTrackAdder, it: Track, playlistId: Long, confirmed: Boolean) = playlistTrackAdder.runAddTrackByUser(playlistTrackAdder, it, playlistId, confirmed)

        /**
         * ArrayMap.put replaces an earlier value for an equal track, so with duplicates the last
         * pair collected wins.
         */
        private fun putPairIntoMap(trackBooleanMap: ArrayMap<Track, Boolean>, trackAddPair: Pair<Track, Boolean>) {
            trackBooleanMap.put(trackAddPair.first, trackAddPair.second)
        }
    }

    @SuppressLint("CheckResult")
    override fun checkFavorite(track: Track, playlistId: Long): Single<Boolean> =
            playlistContentRepository.insertTrack(track, playlistId).flatMap(TrackAddFunction(this, track, playlistId))

    /**
     * All pairs are collected into one ArrayMap; if the flatMapped stream emits nothing, the
     * result is an empty map.
     */
    override fun checkFavorites(tracks: List<Track>, playlistId: Long): Single<ArrayMap<Track, Boolean>> =
            playlistContentRepository.insertTracks(tracks, playlistId).flatMap(FavoriteCountMapper(this, playlistId)).collectInto(ArrayMap<Track, Boolean>(), FavoriteAddConsumer.INSTANCE)

    /**
     * Emits the confirmed flag itself once addTrackAndSync completes, so false yields false right
     * after the empty completion.
     */
    private fun runAddTrackByUser(playlistTrackAdder: PlaylistTrackAdder, it: Track, playlistId: Long, confirmed: Boolean): SingleSource<Boolean> =
            playlistTrackAdder.addTrackAndSync(it, playlistId, confirmed, ActionTypeContext.USER).toSingleDefault(confirmed)

    /**
     * Re-emits the unchanged pair after the add completes so that it can be collected into the
     * result map.
     */
    private fun doAutoAddTrack(playlistTrackAdder: PlaylistTrackAdder, playlistId: Long, trackAddPair: Pair<Track, Boolean>): ObservableSource<Pair<Track, Boolean>> {
        return playlistTrackAdder.addTrackAndSync(trackAddPair.first, playlistId, trackAddPair.second, ActionTypeContext.AUTO).andThen(Observable.just(trackAddPair))
    }

    private fun performTrackAddPrompt(track: Track, playlistTrackAdder: PlaylistTrackAdder, actionTypeContext: ActionTypeContext, confirmed: Boolean) {
        // A download starts only for a confirmed add, with the billing busy flag and the current
        // SourceSession source passed along.
        if (confirmed) {
            TrackDownloads.startDownload(App.appContext, track, null, playlistTrackAdder.billingRepository.isBusy(), playlistTrackAdder.backupManager, actionTypeContext, SourceSession.source)
        }
    }

    /**
     * All three conditions must hold: for example, a track with no file path, a state other than
     * READY and a score of exactly 1 returns true, while a score of 0 returns false.
     */
    private fun shouldDownload(track: Track) = !track.hasFilePath() && track.downloadState != Track.DownloadState.READY && trackConstraintHelper.score(track) == 1

    private fun addTrackAndSync(track: Track, playlistId: Long, confirmed: Boolean, actionTypeContext: ActionTypeContext): Completable =
            confirmed.takeIf { it }?.run {
                // This call and applyTrackAction run when addTrackAndSync is invoked, not when the
                // returned Completable is subscribed.
                backupManager.onUserEvent()
                applyTrackAction(playlistId, track, actionTypeContext)
                // The doOnSuccess action runs only after deleteTrack succeeds, and ignoreElement
                // drops its value so that only completion or error is passed on.
                if (shouldDownload(track)) playlistContentRepository.deleteTrack(playlistId).doOnSuccess(FavoriteToggleAction(track, this@PlaylistTrackAdder, actionTypeContext)).ignoreElement() else Completable.complete()
            } ?: Completable.complete()

    private fun applyTrackAction(playlistId: Long, track: Track, context: ActionTypeContext) {
        // Looked up once and shared by whichever analytics event the branch below logs.
        val currentSource = musicSource.getTrackIndex(track)
        // 1 is the favorites playlist, 4 the "don't suggest" one
        when (playlistId) {
            1L -> {
                markFavorite(track.key)
                // With albumId 0 the event carries the track's full title as a parameter; any
                // other albumId logs only the bare event name.
                if (track.albumId == 0L) eventLogger.logEvent("track_add_favorite", ParameterHolder().apply {
                    putParam("track_name", track.fullTitle)
                }) else eventLogger.log("track_add_favorite")
                // Each branch logs a different event type: Buffering for playlist 1, Stopped for
                // playlist 4 and Paused for every other playlist.
                analyticsLogger.logEvent(TrackEvent(TrackEventMetadata(track, context, SourceSession.source, currentSource), Buffering))
            }
            4L -> {
                markDontSuggest(track.key)
                if (track.albumId == 0L) eventLogger.logEvent("track_add_dont_suggest", ParameterHolder().apply {
                    putParam("track_name", track.fullTitle)
                }) else eventLogger.log("track_add_dont_suggest")
                analyticsLogger.logEvent(TrackEvent(TrackEventMetadata(track, context, SourceSession.source, currentSource), Stopped))
            }
            else -> analyticsLogger.logEvent(TrackEvent(TrackEventMetadata(track, context, SourceSession.source, currentSource), Paused))
        }
    }

    private fun markFavorite(trackKey: String) {
        // When the key is not in the cache, the safe call leaves nothing changed.
        TrackCache.getInstance().getByKey(trackKey)?.isLiked = true
    }

    private fun markDontSuggest(trackKey: String) {
        // Playlist 4 is marked by setting isDownloaded; UndoSuggestionBlockTask clears the same
        // flag.
        TrackCache.getInstance().getByKey(trackKey)?.isDownloaded = true
    }
}
