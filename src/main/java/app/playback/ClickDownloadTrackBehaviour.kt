/*
 * Handles a tap on a track's download control. A restricted track only shows its info. Otherwise
 * the listener may show an interstitial, the click is logged, and the constraint priority decides
 * among toggling the download queue, showing a rejection and showing an explicit-content toast.
 * Download state and progress are written directly on the Track object, so any other holder of the
 * same track sees the change.
 */
package app.playback

import android.content.Context
import android.widget.Toast
import app.ad.presenter.MainScreen
import app.actions.BackupManager
import app.analytics.AnalyticsLogger
import app.audio.io.TrackDownloads
import app.dialog2.TrackDialogActions
import app.domain.repository.Repository
import app.filter.TrackScoreRule
import app.playback2.PlaybackPlace
import app.resources.ToolUtils
import com.app.Track
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext
import util.params.ParameterHolder
import solnoto.net.huawei.R

class ClickDownloadTrackBehaviour(
        private val eventLogger: AnalyticsLogger,
        private val trackConstraintHelper: TrackScoreRule,
        private val backupManager: BackupManager,
        private val rejectNotifier: TrackDialogActions<Track>,
        private val billingRepository: Repository,
        private val listener: MainScreen?
): DownloadTrackListener {

    private fun logDownloadClick(track: Track, fromTop: Boolean) {
        // Clicks from the top list log an extra event before the common click event.
        if (fromTop) eventLogger.log("solnoto_top_track_download")
        eventLogger.logEvent("click_download_track", ParameterHolder().apply {
            putParam("track_name", track.fullTitle)
        })
    }

    private fun handleDownload(track: Track, context: Context, trackPlace: PlaybackPlace) {
        // Constraint bitmask: exactly 1 allows the download
        val trackConstraintBitMask = trackConstraintHelper.priority(track)
        // Case order matters: exactly 1 allows the download; otherwise any value with bit 2 set,
        // e.g. 3 or 6, goes to the rejection notifier, and anything else, e.g. 0 or 4, shows the
        // toast.
        when {
            trackConstraintBitMask == 1 -> {
                when (track.downloadState){
                    // A click on a queued track cancels it and resets progress and state to
                    // NOT_STARTED, so the next click can queue it again.
                    Track.DownloadState.QUEUED_FOR_DOWNLOAD -> {
                        TrackDownloads.cancelDownload(context, track)
                        track.setProgress(0)
                        track.downloadState = Track.DownloadState.NOT_STARTED
                    }
                    Track.DownloadState.NOT_STARTED, Track.DownloadState.FAILED_LAST_DOWNLOAD -> {
                        // Without a network only a toast is shown and the track keeps its
                        // NOT_STARTED or FAILED_LAST_DOWNLOAD state.
                        if (!ToolUtils.isNetworkConnected(context)) {
                            Toast.makeText(context, context.getString(R.string.cannot_download_without_internet_connective), Toast.LENGTH_SHORT).show()
                            return
                        }
                        TrackDownloads.startDownload(context, track, null, billingRepository.isBusy, backupManager, ActionTypeContext.USER, trackPlace)
                        track.setProgress(0)
                    }
                    // Downloading and ready tracks ignore the click.
                    else -> Unit
                }
            }

            trackConstraintBitMask and 2 == 2 -> {
                rejectNotifier.onRejectTrackRequest(track)
            }
            else -> ToolUtils.showErrorToast(context.resources.getString(R.string.explicit_block_notify,
                    context.resources.getString(R.string.explicit_block_notify_download)))
        }
    }

    override fun clickedOnDownloadTrack(track: Track, context: Context, fromTop: Boolean, trackPlace: PlaybackPlace) {
        val constraintsCheckResult = track.getConstraintRules()
        if (constraintsCheckResult.isRestricted) {
            rejectNotifier.onTrackInfo(track)
        } else {
            // The interstitial, logging and download handling run in this order and only for
            // unrestricted tracks; a null listener skips the interstitial.
            listener?.checkAndShowInterstitial(null)
            logDownloadClick(track, fromTop)
            handleDownload(track, context, trackPlace)
        }
    }
}
