/*
 * Drives the full player screen: it holds an optional PlayerView, turns button clicks into
 * commands on the click listener and into stored repeat and shuffle settings, and reports outcomes
 * through toasts or view messages. Repeat and shuffle are kept exclusive, and each change goes
 * both to the preferences repository and to the click listener. Favorite and don't-suggest checks
 * run as Rx calls kept in one CompositeDisposable that detach clears.
 */
package com.app.player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast
import app.player.clicktrack.TrackItemClickListener
import com.app.Track
import app.audio.io.TrackDownloads
import app.filter.TrackScoreRule
import app.playback2.MusicServiceConnection
import app.playlist.TrackFavoriteRepository
import app.playlist.UndoFavoriteTask
import app.playlist.UndoSuggestionBlockTask
import app.player.presentation.BasePlayerPresenter
import app.player.presentation.MiniPlayerPresenter
import app.resources.Logger
import app.resources.ToolUtils
import solnoto.net.huawei.R

class PlayerPresenter(
        context: Context,
        musicServiceConnection: MusicServiceConnection,
        private val trackItemClickListener: TrackItemClickListener,
        private val trackConstraintHelper: TrackScoreRule,
        private val playlistContentInteractor: TrackFavoriteRepository,
        private val playerPreferencesRepository: RepeatController
) : MusicPlayer, MiniPlayerPresenter by BasePlayerPresenter(
        context,
        trackItemClickListener,
        musicServiceConnection
) {
    /**
     * Null while detached; every use goes through ?. so clicks still save settings and start tasks
     * without a view, and only the on-screen feedback is lost.
     */
    private var view: PlayerView? = null
    /**
     * Holds the favorite and don't-suggest subscriptions so detach can drop them before results
     * reach a gone view.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()
    /**
     * Keeps the application context rather than the one passed in, so an Activity given as context
     * is not held here.
     */
    private val context: Context = context.applicationContext


    /**
     * Acts only with a view attached and a track still queued or downloading; the track is then
     * reset to progress 0 and NOT_STARTED.
     */
    override fun cancelDownload() {
        view?.let {
            currentTrackData.value?.let { track ->
                if (track.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD || track.downloadState == Track.DownloadState.DOWNLOADING) {
                    TrackDownloads.cancelDownload(context, track)
                    track.setProgress(0)
                    track.downloadState = Track.DownloadState.NOT_STARTED
                }
            }
        }
    }

    /**
     * Downloaded tracks go to UndoSuggestionBlockTask; others go through the flag-4 check and the
     * Rx request in addToDontSuggest.
     */
    override fun onDontSuggestClick() {
        val track = currentTrack ?: return
        if (track.isDownloaded) {
            val task = UndoSuggestionBlockTask(track, context)
            task.execute()
        } else {
            addToDontSuggest(track)
        }
    }

    override fun onItemClick() {
        view?.let {
            currentTrack?.let {
                // A track already READY is ignored; any other state is handed to the click
                // listener with false.
                if (it.downloadState != Track.DownloadState.READY)
                    trackItemClickListener.onTrackClick(it, false)
            }
        }
    }

    /**
     * Acts only in playing, paused, buffering or stopped states; a null or other state does
     * nothing. Shuffle is turned off first, then the stored mode advances one step, e.g. nothing
     * stored reads as RepeatAllMode, so the first click sets RepeatOffMode.
     */
    override fun onRepeatClick() {
        val state = playbackState.value
        when (state?.state) {
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_STOPPED -> {
                disableShuffleIfOn()
                refreshPlaybackUi()
                val nextMode = nextRepeatMode()
                applyRepeatMode(nextMode)
                showRepeatToast(nextMode)
            }
        }
    }

    override fun onSkipClick() {
        trackItemClickListener.skip()
    }

    override fun onPreviousClick() {
        trackItemClickListener.pause()
    }

    override fun onShuffleClick() {
        val state = playbackState.value
        when (state?.state) {
            PlaybackStateCompat.STATE_PLAYING,
            PlaybackStateCompat.STATE_PAUSED,
            PlaybackStateCompat.STATE_BUFFERING,
            PlaybackStateCompat.STATE_STOPPED -> {
                // The new value is the opposite of the stored one; turning shuffle on also forces
                // repeat off, so after either click the two are never both active.
                val shuffleEnabled = isShuffleOff()
                resetRepeatIfNeeded(shuffleEnabled)
                refreshPlaybackUi()
                applyShuffle(shuffleEnabled)
                showShuffleToast(shuffleEnabled)
            }
        }
    }

    private fun resetRepeatIfNeeded(shuffleEnabled: Boolean) {
        if (shuffleEnabled) {
            applyRepeatMode(RepeatMode.RepeatOffMode)
        }
    }

    private fun disableShuffleIfOn() {
        if (isShuffleOn()) {
            applyShuffle(false)
        }
    }

    /**
     * Only vibrates with the value 70; the view itself is updated by the apply methods.
     */
    private fun refreshPlaybackUi() {
        ToolUtils.vibrate(context, 70)
    }

    private fun showShuffleToast(shuffleEnabled: Boolean) {
        view?.showMessage(getShuffleToast(shuffleEnabled))
    }

    private fun applyShuffle(shuffleEnabled: Boolean) {
        saveShuffle(shuffleEnabled)
        view?.showShuffle(shuffleEnabled)
    }

    /**
     * Both apply methods save first and then update the view, so the setting sticks even while
     * detached.
     */
    private fun applyRepeatMode(mode: RepeatMode) {
        saveRepeatMode(mode)
        view?.showRepeatMode(mode)
    }

    private fun showRepeatToast(mode: RepeatMode) {
        view?.showMessage(getRepeatToast(mode))
    }

    /**
     * Shows stored shuffle and repeat only in the four active playback states; with no playback
     * state the controls stay as they are.
     */
    override fun updateView() {
        val status = playbackState.value
        status?.let {
            when (it.state) {
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_STOPPED -> {
                    view?.showShuffle(isShuffleOn())
                    view?.showRepeatMode(currentRepeatMode())
                }
            }
        }
    }

    override fun onPlayClick() {
        playTrack()
    }

    /**
     * Removing a like runs UndoFavoriteTask and toasts at once; adding waits for the Rx check,
     * whose toast appears only on a true result.
     */
    override fun onFavoriteClick() {
        view?.let {
            currentTrack?.let {
                if (it.isLiked) {
                    UndoFavoriteTask(it, context).execute()
                    Toast.makeText(context, context.getString(R.string.toast_remove_from_favorite), Toast.LENGTH_SHORT).show()
                } else {
                    addToFavorites(it)
                }
            }
        }
    }

    override fun detach() {
        // clear, unlike dispose, leaves the container usable, so a later attachView can add new
        // subscriptions.
        compositeDisposable.clear()
        view = null
    }

    override fun attachView(playerView: PlayerView) {
        this.view = playerView
        // Syncs the new view with the stored settings at once.
        updateView()
    }

    private fun addToDontSuggest(track: Track) {
        if (isSuggestable(track)) {
            requestDontSuggest(track)
        }
    }

    private fun requestDontSuggest(track: Track) {
        // The result arrives on the main thread: true shows the toast, false shows nothing, and an
        // error shows a generic message and is logged.
        compositeDisposable.add(playlistContentInteractor.checkFavorite(track, 4L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ showDontSuggestToast(it) },
                        { logDontSuggestError(it) }
                )
        )
    }

    private fun showDontSuggestToast(alreadyDontSuggest: Boolean) {
        if (alreadyDontSuggest) {
            view?.showMessage(R.string.toast_dont_suggest)
        }
    }

    private fun logDontSuggestError(throwable: Throwable) {
        view?.showMessage(R.string.unknown_error_description)
        Logger.log("PlayerPresenter", "onClickAddToDontSuggest finished with error $throwable")
    }

    private fun addToFavorites(track: Track) {
        // Skipped silently when flag 4 is set, as on the don't-suggest path; this check passes 1L
        // where that one passes 4L.
        if (isSuggestable(track)) {
            compositeDisposable.add(playlistContentInteractor.checkFavorite(track, 1L)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ showFavoriteToast(it) },
                            { logFavoriteError(it) }
                    )
            )
        }
    }

    // A track can be added to a playlist only while flag 4 is not set in its constraint mask.
    private fun isSuggestable(track: Track): Boolean {
        // E.g. a score of 6 (binary 110) has bit 4 set and is refused; a score of 3 gives 0 and is
        // accepted.
        return (trackConstraintHelper.score(track) and 4) != 4
    }

    private fun showFavoriteToast(alreadyInFavorites: Boolean) {
        if (alreadyInFavorites) {
            view?.showMessage(R.string.toast_added_to_favorite)
        }
    }

    private fun logFavoriteError(throwable: Throwable) {
        view?.showMessage(R.string.unknown_error_description)
        Logger.log("PlayerPresenter", "onClickAddToFavorite finished with error $throwable")
    }

    /**
     * Written to the repository and pushed to the click listener, so the saved setting and
     * playback change together; saveRepeatMode does the same for repeat.
     */
    private fun saveShuffle(shuffleEnabled: Boolean) {
        playerPreferencesRepository.setShuffleEnabled(shuffleEnabled)
        trackItemClickListener.setShuffle(shuffleEnabled)
    }

    private val currentTrack: Track?
        get() = currentTrackData.value

    private fun currentRepeatMode(): RepeatMode {
        return playerPreferencesRepository.getRepeatMode()
    }

    /**
     * Cycles Off, One, All, then back to Off.
     */
    private fun nextRepeatMode(): RepeatMode {
        val currentRepeat = currentRepeatMode()
        return when (currentRepeat) {
            RepeatMode.RepeatOffMode -> RepeatMode.RepeatOneMode
            RepeatMode.RepeatOneMode -> RepeatMode.RepeatAllMode
            RepeatMode.RepeatAllMode -> RepeatMode.RepeatOffMode
            else -> RepeatMode.RepeatOffMode
        }
    }

    private fun isShuffleOff(): Boolean {
        return !isShuffleOn()
    }

    private fun isShuffleOn(): Boolean {
        return playerPreferencesRepository.isShuffleEnabled()
    }

    private fun saveRepeatMode(mode: RepeatMode) {
        playerPreferencesRepository.setRepeatMode(mode)
        trackItemClickListener.setRepeatMode(mode)
    }

    private fun getRepeatToast(nextRepeat: RepeatMode): Int {
        return when (nextRepeat) {
            RepeatMode.RepeatOffMode -> R.string.repeat_off
            RepeatMode.RepeatOneMode -> R.string.repeat_track
            RepeatMode.RepeatAllMode -> R.string.playlist_repeat
        }
    }

    private fun getShuffleToast(enable: Boolean): Int {
        return if (enable) {
            R.string.shuffle
        } else {
            R.string.shuffle_off
        }
    }

}
