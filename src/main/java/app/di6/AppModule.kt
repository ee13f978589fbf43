/*
 * Builds the player, lyrics and mini-player objects from dependencies the caller supplies,
 * returning a new instance on each call and keeping no state of its own. The lyrics objects form a
 * chain: createLyricsInteractor must run first, because createLyricsController wraps the
 * interactor it returns.
 */
package app.di6

import android.content.Context

import com.app.player.MusicPlayer
import com.app.player.PlayerPresenter
import com.app.player.RepeatController

import app.player.presentation.BasePlayerPresenter
import app.player.presentation.MiniPlayerPresenter

import app.player.clicktrack.TrackItemClickListener

import app.playback2.MusicServiceConnection

import app.lyrics.LyricsInteractorImpl
import app.lyrics.LyricsPresenter

import app.lyrics3.LyricsRepository

import app.common.appFromContext

import app.filter.TrackScoreRule

import app.playlist.TrackFavoriteRepository

class AppModule {

    /**
     * The concrete BasePlayerPresenter is exposed only as MiniPlayerPresenter, so callers see just
     * that interface.
     */
    fun createTrackItemsFactory(
        context: Context,
        trackItemClickListener: TrackItemClickListener,
        musicServiceConnection: MusicServiceConnection
    ): MiniPlayerPresenter = BasePlayerPresenter(
        context, trackItemClickListener, musicServiceConnection
    )

    fun createLyricsInteractor(
        context: Context,
        lyricsRepository: LyricsRepository
    ): LyricsInteractorImpl {
        // This dependency is not a parameter; it comes from the application object reached through
        // the given context.
        val musicDataSource = context.appFromContext().seenIdTracker()
        return LyricsInteractorImpl(
            lyricsRepository, musicDataSource
        )
    }

    fun createLyricsController(
        lyricsInteractor: LyricsInteractorImpl
    ) = LyricsPresenter(lyricsInteractor)

    /**
     * Arguments go to PlayerPresenter by position, so reordering these parameters means reordering
     * the constructor call to match.
     */
    fun createMusicPlayer(
        context: Context,
        musicServiceConnection: MusicServiceConnection,
        trackItemClickListener: TrackItemClickListener,
        trackConstraintHelper: TrackScoreRule,
        playlistContentInteractor: TrackFavoriteRepository,
        playerPreferencesRepository: RepeatController
    ): MusicPlayer = PlayerPresenter(
        context,
        musicServiceConnection,
        trackItemClickListener,
        trackConstraintHelper,
        playlistContentInteractor,
        playerPreferencesRepository
    )
}
