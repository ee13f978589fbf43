/*
 * Dagger module whose providers live in the companion object, since the class itself is abstract.
 * The music source, service connection, analytics, playback tracker and click behaviour are built
 * from one another, so a request for CompositeClickTrackBehaviour also builds the connection,
 * analytics and tracker beneath it. Only PlayerAnalytics is @Reusable. The rest are unscoped, so
 * each dependent gets a separately constructed MusicSource and MusicServiceConnection. Logging,
 * dialogs, backup and the main screen are taken from the app object reached through the Context,
 * not from the graph.
 */
package app.di3

import android.content.Context
import app.analytics2.PlaybackTracker
import app.analytics2.PlayerAnalytics
import app.cache.PermissionCheck
import app.common.app
import app.dialog2.TrackDialogPresenter
import app.domain.repository.Repository
import app.media.NotificationFactory
import app.playback.CompositeClickTrackBehaviour
import app.playback2.MusicServiceConnection
import app.playback2.MusicSource
import app.sync.PlayerButtonHandler
import com.app.player.RepeatController
import dagger.Module
import dagger.Provides
import dagger.Reusable
import token.TokenDataSource

@Module
abstract class PlayerModule {

    companion object {

        @Provides
        fun createPlayerController(
            playerAnalytics: PlayerAnalytics,
            billingRepository: Repository,
            musicServiceConnection: MusicServiceConnection,
            context: Context,
            playerFirebaseAnalytics: PlaybackTracker,
        ): CompositeClickTrackBehaviour {
            // These collaborators are read from the app object on every call, so they must already
            // be set up before this provider runs.
            val eventLogger = context.app.eventLogger
            val trackScoreRule = context.app.trackConstraintHelper
            val backupManager = context.app.backupManager
            val dialogManager = context.app.dialogManager
            // A new TrackDialogPresenter is created over the shared dialog manager each time this
            // provider runs.
            val trackDialogPresenter = TrackDialogPresenter(dialogManager)
            val mainScreen = context.app.mainScreen
            return CompositeClickTrackBehaviour(
                musicServiceConnection,
                eventLogger,
                trackScoreRule,
                backupManager,
                trackDialogPresenter,
                billingRepository,
                mainScreen,
                playerAnalytics,
                playerFirebaseAnalytics
            )
        }


        @Provides
        fun createMusicServiceConnection(
            context: Context,
            musicSource: MusicSource,
            playerAnalytics: PlayerAnalytics,
            playerPreferencesRepository: RepeatController,
            playerButtonHandler: PlayerButtonHandler
        ): MusicServiceConnection {
            // The RepeatController is passed as the player-preferences argument, and the button
            // handler lets the connection route control events.
            return MusicServiceConnection(
                context,
                musicSource,
                playerAnalytics,
                playerPreferencesRepository,
                playerButtonHandler
            )
        }

        @Provides
        fun createMusicSource(
            context: Context,
            solnotoToken: TokenDataSource,
            readableExplicitConstraintSettings: PermissionCheck
        ): MusicSource {
            // The app object's globalId is read at construction, so each MusicSource gets the
            // value current at that moment.
            return MusicSource(
                context.app.globalId,
                solnotoToken,
                readableExplicitConstraintSettings
            )
        }

        @Provides
        fun createNotificationFactory(context: Context): NotificationFactory {
            return NotificationFactory(context)
        }

        @Reusable
        @Provides
        fun createPlayerAnalytics(musicSource: MusicSource, context: Context): PlayerAnalytics {
            // The MusicSource passed in here may be a different instance from the one held by the
            // service connection, because the source provider is unscoped.
            return PlayerAnalytics(musicSource, context)
        }

        @Provides
        fun createPlaybackTracker(
            musicServiceConnection: MusicServiceConnection,
            context: Context
        ): PlaybackTracker {
            val eventLogger = context.app.eventLogger
            val timedEventLogger = context.app.timedEventLogger
            // The tracker gets both the plain and the timed event logger from the app object,
            // along with its own MusicServiceConnection.
            return PlaybackTracker(
                musicServiceConnection,
                eventLogger,
                timedEventLogger
            )
        }
    }
}
