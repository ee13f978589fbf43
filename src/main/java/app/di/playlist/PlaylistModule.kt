/*
 * Builds the playlist objects by hand, with no state kept between calls. A MusicApi from
 * ApiClientFactory and a TokenDataSource feed a DorveLioRepository. The caller may wrap that
 * source in a CachedPlaylistRepository, pass the result to a DorveLioProvider, and hand that
 * provider to a DorveLioPresenter. The module does not fix the order of these calls. Callers
 * decide it, because both repository methods accept and return the same ResultSource type.
 */
package app.di.playlist

import android.content.Context
import app.audio.io.NetworkConnectionRepository
import app.cache.PermissionCheck
import app.common.app
import app.welmetix.DorveLioPresenter
import app.welmetix.PlaylistPresenter
import app.dorvelio.CachedPlaylistRepository
import app.dorvelio.DorveLioRepository
import app.dorvelio.ResultSource
import app.network.ApiClientFactory
import app.network.MusicApi
import app.playback2.MusicServiceConnection
import app.playlist.daily.DorveLioProvider
import app.time.TimeRepository
import token.TokenDataSource

class PlaylistModule {
    /**
     * Returns the plain DorveLioRepository, not the CachedPlaylistRepository wrapper, despite the
     * method name. The globalId comes from the Context's app object, so any Context from this
     * application gives the same id.
     */
    fun provideCachedRepository(
        api: MusicApi,
        tokenDataSource: TokenDataSource,
        context: Context
    ): ResultSource {
        val globalId = context.app.globalId
        return DorveLioRepository(api, tokenDataSource, globalId)
    }

    fun provideMusicApi(): MusicApi {
        // Returns whatever ApiClientFactory.apiClient holds at call time, rather than building a
        // new client.
        return ApiClientFactory.apiClient
    }

    fun provideTimedRepository(
        repository: ResultSource,
        timeRepository: TimeRepository,
        networkConnectionRepository: NetworkConnectionRepository
    ): ResultSource {
        // Wraps the given source together with the time and network repositories. Pass the source
        // from provideCachedRepository here to get the layered chain.
        return CachedPlaylistRepository(repository, timeRepository, networkConnectionRepository)
    }

    fun provideDorveLioInteractor(
        constraintSettings: PermissionCheck,
        cachedDorveLioRepository: ResultSource
    ): DorveLioProvider {
        return DorveLioProvider(constraintSettings, cachedDorveLioRepository)
    }

    fun provideDorveLioPresenter(
        dorveLioInteractor: DorveLioProvider,
        networkConnectionRepository: NetworkConnectionRepository,
        musicServiceConnection: MusicServiceConnection
    ): PlaylistPresenter {
        return DorveLioPresenter(dorveLioInteractor, networkConnectionRepository, musicServiceConnection)
    }
}
