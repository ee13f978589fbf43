/*
 * Dagger module that builds the PlayingTracklistUpdater from the service connection, the
 * PermissionCheck and the player analytics.
 */
package app.di3

import app.analytics2.PlayerAnalytics
import app.cache.PermissionCheck
import app.playback2.MusicServiceConnection
import app.playback3.PlayingTracklistUpdater
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class ControllerModule {

    @Provides
    @Reusable
    fun createPlayingTracklistUpdater(
        musicServiceConnection: MusicServiceConnection,
        readableExplicitConstraintSettings: PermissionCheck,
        playerAnalytics: PlayerAnalytics,
    ): PlayingTracklistUpdater {
        // @Reusable lets Dagger reuse one updater, though it does not promise a single instance.
        return PlayingTracklistUpdater(
            musicServiceConnection,
            readableExplicitConstraintSettings,
            playerAnalytics
        )
    }
}
