/*
 * Builds the Retrofit clients for the app's HTTP APIs, each over its own OkHttp client with
 * 30-second connect, read and write timeouts and HTTP/1.1 only. The main MusicApi client and the
 * PhoneApi client are built lazily on first access and then shared; both send requests through the
 * HTML content-type logger, access-token, locale and user-agent interceptors, and the main one
 * also adds the subscription flag and decodes with custom Gson deserializers. createApiClient
 * builds a fresh, lighter MusicApi on each call, and the ad client uses no interceptors and plain
 * Gson.
 */
package app.network

import app.common.appFromContext
import app.content.PersonInfoResponse
import app.dto.AppOptions
import app.feed.FeedElement
import app.feed.NewsArticle
import app.feed.NewsBlock
import app.feed.NewsEntity
import app.feed.NewsEntityData
import app.feed.NewsInnerContent
import app.feed.Post
import app.feed.PostPresentation
import app.feed.paging.PageChunk
import app.inappmessage.MessageAction
import app.net.DeviceInfo
import similar.SimilarTracks
import com.app.App
import com.app.Track
import com.app.api.network.response.TrackDeserializer
import com.app.api.network.response.TracksDeserializer
import com.app.authorization.personinfo.model.PersonInfoResponseDeserializer
import com.app.feed.model.FeedElementDeserializer
import com.app.feed.model.FeedElementPaginationListChunkDeserializer
import com.app.feed.model.NewsBlockDeserializer
import com.app.feed.model.NewsDeserializer
import com.app.feed.model.NewsEntityDataDeserializer
import com.app.feed.model.NewsEntityDeserializer
import com.app.feed.model.NewsInnerContentDeserializer
import com.app.feed.model.PostDeserializer
import com.app.feed.model.PostPresentationJsonDeserializer
import com.app.inappmsg.network.InAppMessageActionDeserializer
import com.app.model.Tracks
import com.app.remote_config.model.AppOptionsDeserializer
import com.app.ui.similiars.network.SimiliarTracksDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClientFactory {

    /**
     * Registers custom deserializers so Gson uses them instead of reflection for these types; only
     * the main MusicApi client uses this converter.
     */
    private fun createGsonConverterFactory(): Converter.Factory {
        val personInfoResponseType = object : TypeToken<PersonInfoResponse?>() {}.type
        // The anonymous TypeToken subclass keeps the generic argument, so the deserializer is
        // bound to PageChunk<FeedElement> itself; a plain class token would lose FeedElement to
        // erasure.
        val typeToken: TypeToken<PageChunk<FeedElement>> =
            object : TypeToken<PageChunk<FeedElement>>() {}
        val feedElementPageChunkType = typeToken.type

        val gson = GsonBuilder()
            .registerTypeAdapter(Tracks::class.java, TracksDeserializer())
            .registerTypeAdapter(Track::class.java, TrackDeserializer())
            .registerTypeAdapter(Post::class.java, PostDeserializer())
            .registerTypeAdapter(NewsArticle::class.java, NewsDeserializer())
            .registerTypeAdapter(NewsInnerContent::class.java, NewsInnerContentDeserializer())
            .registerTypeAdapter(NewsBlock::class.java, NewsBlockDeserializer())
            .registerTypeAdapter(NewsEntity::class.java, NewsEntityDeserializer())
            .registerTypeAdapter(NewsEntityData::class.java, NewsEntityDataDeserializer())
            .registerTypeAdapter(FeedElement::class.java, FeedElementDeserializer())
            .registerTypeAdapter(PostPresentation::class.java, PostPresentationJsonDeserializer())
            .registerTypeAdapter(feedElementPageChunkType, FeedElementPaginationListChunkDeserializer())
            .registerTypeAdapter(MessageAction::class.java, InAppMessageActionDeserializer())
            .registerTypeAdapter(AppOptions::class.java, AppOptionsDeserializer())
            .registerTypeAdapter(personInfoResponseType, PersonInfoResponseDeserializer())
            .registerTypeAdapter(SimilarTracks::class.java, SimiliarTracksDeserializer())
            .create()
        return GsonConverterFactory.create(gson)
    }

    /**
     * Shared by apiClient and createApiClient, so both clients talk to the same host.
     */
    private fun baseUrl(): String {
        return ApiHost.of("https://api.musicservice.example/external/")
    }

    /**
     * Kotlin lazy is synchronized by default, so the client is built once even when several
     * threads ask for it at the same moment; App.getContext must already return a context at that
     * first access.
     */
    private val personAuthApiLazy =
        lazy {
            val app = appFromContext(App.getContext())
            val httpClient: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(
                    30L,
                    TimeUnit.SECONDS
                )
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .protocols(listOf(Protocol.HTTP_1_1))
                .addInterceptor(HtmlContentTypeInterceptor(app.eventLogger))
                .addInterceptor(app.accessTokenInterceptor)
                .addInterceptor(LocaleHeaderInterceptor())
                .addInterceptor(UserAgentInterceptor(DeviceInfo.userAgent))
                .build()
            // This client's Gson knows only the PersonInfoResponse deserializer; every other type
            // is decoded by reflection.
            val typeToken = object : TypeToken<PersonInfoResponse?>() {}.type
            val gson = GsonBuilder()
                .registerTypeAdapter(typeToken, PersonInfoResponseDeserializer())
                .create()
            Retrofit.Builder()
                .baseUrl(ApiHost.of("https://musicservice.example/external/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()
                .create(PhoneApi::class.java)
        }

    @JvmStatic
    val personAuthApi: PhoneApi
        get() {
            return personAuthApiLazy.value
        }

    private val apiClientLazy = lazy {
        val app: App = appFromContext(App.getContext())
        val httpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .addInterceptor(HtmlContentTypeInterceptor(app.eventLogger))
            .addInterceptor(SubscriptionQueryInterceptor(app.component.repository))
            .addInterceptor(app.accessTokenInterceptor)
            .addInterceptor(LocaleHeaderInterceptor())
            .addInterceptor(UserAgentInterceptor(DeviceInfo.userAgent))
            .build()
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .addConverterFactory(createGsonConverterFactory())
            .client(httpClient)
            .build()
            .create(MusicApi::class.java)
    }

    val apiClient: MusicApi
        get() {
            return apiClientLazy.value
        }

    /**
     * Each call returns a separate client with its own connection pool; it has no token, locale or
     * HTML logging interceptors and decodes with plain Gson.
     */
    @JvmStatic
    fun createApiClient(app: App): MusicApi {
        val httpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .addInterceptor(SubscriptionQueryInterceptor(app.component.repository))
            .addInterceptor(UserAgentInterceptor(DeviceInfo.userAgent))
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
            .create(MusicApi::class.java)
    }

    /**
     * The ad client adds no interceptors, so its requests carry no token, locale, user agent or
     * subscription flag.
     */
    private val adApiClientLazy = lazy {
        val httpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .protocols(listOf(Protocol.HTTP_1_1))
            .build()
        Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(ApiHost.of("https://ads.musicservice.example"))
            .client(httpClient)
            .build()
            .create(RawApi::class.java)
    }

    val adApiClient: RawApi
        get() {
            return adApiClientLazy.value
        }
}
