/*
 * Combines a playback controller and a download click handler into one object that implements both
 * interfaces through Kotlin delegation, forwarding each call to the matching part. The secondary
 * constructor builds a PlayTrackBehaviour and a ClickDownloadTrackBehaviour from one set of
 * dependencies, so both share the same constraint helper and reject notifier.
 */
package app.playback

import app.actions.BackupManager
import app.ad.presenter.MainScreen
import app.analytics.AnalyticsLogger
import app.analytics2.PlayerAnalytics
import app.analytics2.PlaybackTracker
import app.dialog2.TrackDialogActions
import app.domain.repository.Repository
import app.filter.TrackScoreRule
import app.playback2.MusicServiceConnection
import com.app.Track

class CompositeClickTrackBehaviour(
    private val clickTrackBehaviour: PlayerController,
    private val clickDownloadTrackBehaviour: DownloadTrackListener
) : DownloadTrackListener by clickDownloadTrackBehaviour, PlayerController by clickTrackBehaviour {

    /**
     * eventLogger, backupManager, billingRepository and listener feed only the download handler;
     * the service connection and both analytics objects feed only the player.
     */
    constructor(
        musicServiceConnection: MusicServiceConnection,
        eventLogger: AnalyticsLogger,
        trackConstraintHelper: TrackScoreRule,
        backupManager: BackupManager,
        rejectNotifier: TrackDialogActions<Track>,
        billingRepository: Repository,
        listener: MainScreen?,
        playerAnalytics: PlayerAnalytics,
        playerFirebaseAnalytics: PlaybackTracker
    ) : this(

        PlayTrackBehaviour(
            musicServiceConnection,
            trackConstraintHelper,
            rejectNotifier,
            playerAnalytics,
            playerFirebaseAnalytics
        ),
        ClickDownloadTrackBehaviour(
            eventLogger,
            trackConstraintHelper,
            backupManager,
            rejectNotifier,
            billingRepository,
            listener
        )
    )
}
