/*
 * Dagger module for repositories, data sources and Retrofit APIs. Billing, play history, track
 * data and user geo data each take their inputs from injected sources or from the app object
 * reachable through the Context. The Singleton providers yield one instance per component, so for
 * example every history data source shares one PlayHistoryDao over the TrackDatabase. The Reusable
 * providers may be cached but are not guaranteed unique. Both Retrofit APIs use a Gson converter,
 * so request and response bodies are mapped to and from JSON. The track data source does not take
 * an injected HTTP client; it uses the static ApiClientFactory.apiClient instead.
 */
package app.di3

import android.content.Context
import app.audio.io.TrackDatabase
import app.billing.data.BillingRepository
import app.billing.data.SolnotoBillingDataSource as ServerBillingDataSource
import app.billing.data.SubscriptionApi
import app.billing.data.SubscriptionRepository
import app.common.app
import app.data.api.GeoApi as UserGeoApi
import com.app.data.usergeo.UserGeoRepository as UserGeoRepositoryImpl
import app.data.history.PlayHistoryDao
import app.data.track.SolnotoTrackDataSource as RemoteTrackDataSource
import app.data.track.TrackRepository
import app.domain.repository.ConfigSource
import app.domain.repository.Repository
import app.network.ApiClientFactory
import app.playback2.MusicSource
import app.playback2.PlayerController
import app.playhistory.PlayHistoryDataSource
import app.playhistory.PlayHistoryRepository
import app.playhistory.PlayHistoryRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Singleton
import retrofit2.Retrofit
import token.TokenDataSource
import retrofit2.converter.gson.GsonConverterFactory

@Module
class DataModule {

    /**
     * Being Singleton, this provider builds one BillingRepository, and every consumer of
     * Repository, including the player behaviour, sees the same billing state.
     */
    @Singleton
    @Provides
    fun createBillingRepository(
        deviceServiceBillingDataSource: SubscriptionRepository,
        solnotoBillingDataSource: ServerBillingDataSource,
        context: Context
    ): Repository {
        // The scope comes from the app object rather than the graph, and is shared with whatever
        // else uses that app scope.
        val applicationScope = context.app.appScope
        return BillingRepository(
            deviceServiceBillingDataSource, solnotoBillingDataSource, applicationScope, context
        )
    }

    @Provides
    @Reusable
    fun createPlayerController(context: Context, musicSource: MusicSource): PlayerController {
        return PlayerController(context, musicSource)
    }

    @Singleton
    @Provides
    fun createPlayHistoryDao(sqLiteHelper: TrackDatabase): PlayHistoryDao {
        // The DAO and the TrackRepository below share the same TrackDatabase helper.
        return PlayHistoryDao(sqLiteHelper)
    }

    @Singleton
    @Provides
    fun createPlayHistoryDataSource(
        playHistoryDao: PlayHistoryDao,
        musicSource: MusicSource
    ): PlayHistoryDataSource {
        return PlayHistoryDataSource(playHistoryDao, musicSource)
    }

    @Provides
    @Reusable
    fun createPlayHistoryRepository(playHistoryDataSource: PlayHistoryDataSource): PlayHistoryRepository {
        return PlayHistoryRepositoryImpl(playHistoryDataSource)
    }

    @Provides
    @Reusable
    fun createTrackRepository(
        trackDataSource: RemoteTrackDataSource,
        sqLiteHelper: TrackDatabase
    ): TrackRepository {
        return TrackRepository(trackDataSource, sqLiteHelper)
    }

    /**
     * This provider is unscoped, so each injection builds a fresh Retrofit instance and API proxy.
     */
    @Provides
    fun createUserGeoApi(): UserGeoApi {
        return Retrofit.Builder()
            .baseUrl(UserGeoApi.CONFIG.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(UserGeoApi::class.java)
    }

    @Singleton
    @Provides
    fun createUserGeoDataSource(
        userGeoApi: UserGeoApi,
        tokenDataSource: TokenDataSource
    ): ConfigSource {
        // The concrete geo repository is exposed only as ConfigSource, so consumers depend on that
        // interface alone.
        return UserGeoRepositoryImpl(userGeoApi, tokenDataSource)
    }

    @Singleton
    @Provides
    fun createServerBillingApi(): SubscriptionApi {
        // The host is fixed here rather than injected, and the path ends in a slash, which
        // Retrofit requires of a base URL.
        return Retrofit.Builder()
            .baseUrl(app.network.ApiHost.of("https://api.music.example/external/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SubscriptionApi::class.java)
    }

    @Singleton
    @Provides
    fun createServerBillingDataSource(
        solnotoSubscriptionApi: SubscriptionApi,
        tokenDataSource: TokenDataSource
    ): ServerBillingDataSource {
        return ServerBillingDataSource(solnotoSubscriptionApi, tokenDataSource)
    }

    @Provides
    @Reusable
    fun createTrackDataSource(tokenDataSource: TokenDataSource): RemoteTrackDataSource {
        // The shared ApiClientFactory.apiClient is used here instead of an injected client.
        return RemoteTrackDataSource(ApiClientFactory.apiClient, tokenDataSource)
    }
}
