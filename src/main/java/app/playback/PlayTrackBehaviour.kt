/*
 * Drives playback through a MusicServiceConnection's transport controls in response to user
 * actions. playTrack compares the tapped track with the analytics current track: a new track is
 * reported, checked against its constraint score, given an analytics source and played by media
 * ID, while the current track is toggled. playTrack, stop, seekTo and release set the shared
 * SourceSession origin to APPLICATION first. Several methods act only when the playback state is
 * buffering, playing, paused or stopped.
 */
package app.playback

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY
import android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_PAUSE
import android.support.v4.media.session.PlaybackStateCompat.STATE_BUFFERING
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import app.analytics2.PlayerAnalytics
import app.analytics2.PlaybackTracker
import app.dialog2.TrackDialogActions
import app.filter.TrackScoreRule
import app.playback2.ControlSource
import app.playback2.MusicServiceConnection
import app.playback2.OfflineFavorites
import app.playback2.OnlineFavorites
import app.playback2.SourceSession
import app.resources.Logger
import app.resources.ToolUtils
import com.app.Track
import com.app.player.RepeatMode
import solnoto.net.huawei.R

class PlayTrackBehaviour(
    private val musicServiceConnection: MusicServiceConnection,
    private val trackConstraintHelper: TrackScoreRule,
    private val rejectNotifier: TrackDialogActions<Track>,
    private val playerAnalytics: PlayerAnalytics,
    private val playerFirebaseAnalytics: PlaybackTracker
) : PlayerController {

    /**
     * The holder is captured once, but its value is read on each call, so every check sees the
     * latest published state.
     */
    private val playbackState = musicServiceConnection.playbackState

    private fun checkConstraints(track: Track, context: Context): Boolean {
        // Constraint bitmask: exactly 1 allows playback
        val trackConstraintBitMask = trackConstraintHelper.score(track)
        // Case order settles overlaps: exactly 1 plays; else bit 8 shows track info even with bit
        // 2 set, e.g. 10; else bit 2 shows the rejection, e.g. 2 or 3; else a toast, e.g. 0 or 4.
        when {
            trackConstraintBitMask == 1 -> return true
            trackConstraintBitMask and 8 == 8 -> rejectNotifier.onTrackInfo(track)
            trackConstraintBitMask and 2 == 2 -> rejectNotifier.onRejectTrack(track)
            else -> showExplicitBlockNotice(context)
        }
        return false
    }

    private fun prepareTrack(track: Track) {
        if (SourceSession.isExplicitAllowed()) {
            // With explicit content allowed, downloaded, queued or failed tracks count as offline
            // favourites and all other states as online favourites.
            if (track.downloadState == Track.DownloadState.READY
                || track.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD
                || track.downloadState == Track.DownloadState.FAILED_LAST_DOWNLOAD) {
                playerAnalytics.currentSource = OfflineFavorites
            } else {
                playerAnalytics.currentSource = OnlineFavorites
            }
        } else {
            playerAnalytics.currentSource = SourceSession.source
        }
        // The music source comes from SourceSession whatever analytics source was chosen above.
        musicServiceConnection.musicSource.currentSource = SourceSession.source
        musicServiceConnection.transportControls?.playMediaId(track.trackId.toString())
        // Runs after the play request has been sent, so the dialog can appear while the track is
        // already starting.
        checkRejectedTrack(track)
    }

    private fun showExplicitBlockNotice(context: Context){
        ToolUtils.showErrorToast(context.getString(R.string.explicit_block_notify,
            context.getString(R.string.explicit_block_notify_playback)))
    }

    private fun checkRejectedTrack(track: Track) {
        if (trackConstraintHelper.isEligible(track)) rejectNotifier.showForegroundModeDialog()
    }

    private fun togglePlayPause(track: Track) {
        // Only a prepared state is toggled; a null state or any other state replays the track by
        // ID and logs an error.
        if (playbackState.value?.let { it.state == STATE_BUFFERING || it.state == STATE_PLAYING || it.state == STATE_PAUSED || it.state == STATE_STOPPED } == true) {
            playbackState.value?.let { playbackState ->
                when {
                    playbackState.state == STATE_BUFFERING || playbackState.state == STATE_PLAYING -> {
                        musicServiceConnection.transportControls?.pause()
                    }
                    // Because && binds tighter than ||, ACTION_PLAY alone resumes playback, while
                    // ACTION_PLAY_PAUSE also needs the paused state; a stopped state without
                    // ACTION_PLAY does nothing.
                    playbackState.actions and ACTION_PLAY == ACTION_PLAY ||
                            playbackState.actions and ACTION_PLAY_PAUSE == ACTION_PLAY_PAUSE && playbackState.state == STATE_PAUSED -> {
                        musicServiceConnection.transportControls?.play()
                    }
                }
            }
        } else {
            Logger.e(
                this,
                Exception("tryTogglePlayPause() has been called with not prepared playbackState = ${playbackState.value?.errorMessage}")
            )
            musicServiceConnection.transportControls?.playMediaId(track.trackId.toString())
        }
    }

    override fun playTrack(context: Context, track: Track, trackPosition: Int, fromTop: Boolean) {
        SourceSession.origin = ControlSource.APPLICATION
        val currentTrackId = playerAnalytics.currentTrack?.trackId
        // A first or different track is reported and constraint-checked; tapping the current track
        // toggles play and pause without checking constraints again.
        if (currentTrackId == null || currentTrackId != track.trackId) {
            playerFirebaseAnalytics.onTrackSelected(track, isFromTop = fromTop, position = trackPosition)
            if (checkConstraints(track, context)) {
                prepareTrack(track)
            }
        } else {
            togglePlayPause(track)
        }
    }

    override fun stop() {
        SourceSession.origin = ControlSource.APPLICATION
        // Outside the four prepared states this only sets the origin.
        if (playbackState.value?.let { it.state == STATE_BUFFERING || it.state == STATE_PLAYING || it.state == STATE_PAUSED || it.state == STATE_STOPPED } == true) {
            musicServiceConnection.transportControls?.skipToPrevious()
        }
    }

    override fun setShuffle(newValue: Boolean) {
        musicServiceConnection.transportControls?.setShuffle(newValue)
    }

    override fun seekTo(progress: Long) {
        SourceSession.origin = ControlSource.APPLICATION
        musicServiceConnection.transportControls?.seekTo(progress)
    }

    override fun setPlayer(repeatMode: RepeatMode) {
        musicServiceConnection.transportControls?.setRepeatMode(repeatMode)
    }

    override fun release() {
        SourceSession.origin = ControlSource.APPLICATION
        // As in stop, the skip is sent only from a prepared state.
        if (playbackState.value?.let { it.state == STATE_BUFFERING || it.state == STATE_PLAYING || it.state == STATE_PAUSED || it.state == STATE_STOPPED } == true) {
            musicServiceConnection.transportControls?.skipToNext()
        }
    }
}
