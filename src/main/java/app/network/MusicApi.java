/*
 * Declares the Retrofit endpoints of the music backend, with each method turned into one HTTP
 * request relative to the client's base URL. Most calls send the session token as the access_token
 * query parameter; authorize, ping and the Url-based calls send none. Methods that take a
 * Continuation are Kotlin suspend functions that resolve straight to their result, while the rest
 * return a Call that the caller must execute or enqueue. Methods with a bare GET or HEAD take
 * their whole address from the Url argument, resolved against the base URL.
 */
package app.network;

import com.app.data.dto.TrackInfoDto;
import com.app.model.StatusResponse;
import com.app.model.Tracks;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import app.api.model.AccountInfo;
import app.api.model.DeviceSession;
import app.api.model.LoginRequest;
import app.api.model.SessionsPayload;
import app.auth3.PersonPhoneAuthRequest;
import app.auth4.TokenPair;
import app.content.PersonInfoResponse;
import app.dorvelio.DorveLioResponse;
import app.dto.AppOptions;
import app.dto.TermsResponse;
import app.dto.TokenResponse;
import app.dto.TrackSummaryResponse;
import app.feed.FeedElement;
import app.feed.music2.ObreLioCompilationResponse;
import app.feed.paging.PageChunk;
import app.feed.response.MusicSetResponse;
import app.fcm.FcmTokenRequest;
import app.lyrics2.LyricsIdsContainer;
import app.lyrics2.LyricsListContainer;
import app.obrelio.SearchMusicSetResponse;
import app.registration.model.RegistrationRequest;
import similar.SimilarTracks;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import kotlin.Unit;

public interface MusicApi {

    /**
     * The whole relative path comes from the mode alias. The page is a String here, unlike the int
     * page of the musicset calls, and a null Query value is left out of the URL.
     */
    @GET("{mode}")
    Object getTracksByMode(@Path("mode") String alias, @Query("page") String page, @Query("access_token") String autoToken, Continuation<? super Tracks> continuation);

    @GET("track/{trackId}")
    Object getTrack(@Path("trackId") long trackId, @Query("access_token") String autoToken, Continuation<? super TrackInfoDto> continuation);

    @GET("track/{trackId}/download")
    Call<TrackSummaryResponse> getTrackDownload(@Path("trackId") long trackId, @Query("encoded_identifier") String identifier, @Query("access_token") String authToken);

    /**
     * The fixed is_chipped=1 query in the annotation stays in place, and the parameter queries are
     * appended after it.
     */
    @GET("track/{trackId}/play?is_chipped=1")
    Call<ResponseBody> getTrackPlayback(@Path("trackId") long trackId, @Query("encoded_identifier") String identifier, @Query("access_token") String authToken);

    @GET("track/{trackId}/lyrics")
    Call<LyricsListContainer> getTrackLyrics(@Path("trackId") long trackId, @Query("access_token") String authToken);

    @POST("lyrics")
    Call<LyricsListContainer> postLyrics(@Body LyricsIdsContainer lyricsIdsContainer, @Query("access_token") String authToken);

    /**
     * With encoded = true Retrofit inserts the query as given, so the caller must percent-encode
     * it first.
     */
    @GET("autocomplete")
    Call<TermsResponse> autocomplete(@Query(value = "query", encoded = true) String query, @Query("access_token") String authToken);

    @GET("search")
    Call<ResponseBody> search(@Query(value = "query", encoded = true) String query, @Query("page") String page, @Query("type") String type, @Query("sort") String sort, @Query("access_token") String authToken);


    /**
     * Sends a HEAD request only; because the type is Void no body is converted, so callers read
     * just the status and headers.
     */
    @HEAD
    Call<Void> headUrl(@Url String url);

    @GET("person/logout")
    Call<ResponseBody> logout(@Query("refreshToken") String refreshToken, @Query("access_token") String authToken);

    @GET("musicset/list")
    Call<MusicSetResponse> getMusicSetList(@Query("page") int page, @Query("access_token") String authToken);

    @GET("musicset/search")
    Call<SearchMusicSetResponse> searchObreLio(@Query("query") String query, @Query("page") int page, @Query("limit") int pageSize, @Query("access_token") String authToken);

    /**
     * Same endpoint as getMusicSetByUrl; this call picks the set by id and the other picks it by
     * url.
     */
    @GET("musicset/detail")
    Call<ResponseBody> getMusicSetById(@Query("id") String setId, @Query("access_token") String authToken);

    @GET("musicset/detail")
    Call<ResponseBody> getMusicSetByUrl(@Query("url") String setUrl, @Query("access_token") String authToken);

    /**
     * The email, client info and text are all passed pre-encoded, like the search query, so
     * callers must escape them.
     */
    @GET("feedback")
    Call<StatusResponse> sendFeedback(@Query(value = "email", encoded = true) String email, @Query(value = "clientInfo", encoded = true) String info, @Query(value = "text", encoded = true) String text, @Query("access_token") String authToken);

    @GET("musicset/list/compilation")
    Call<ObreLioCompilationResponse> getCompilations(@Query("name") String name, @Query("page") int page, @Query("access_token") String authToken);

    @POST("person/registration")
    Call<ResponseBody> register(@Body RegistrationRequest registrationRequest, @Query("access_token") String authToken);

    @GET("person/registration/verify")
    Call<ResponseBody> verifyRegistration(@Query("access_token") String authToken);

    @GET("person/info")
    Call<PersonInfoResponse> getPersonInfo(@Query("access_token") String authToken);

    @GET
    Call<Unit> fetchUrl(@Url String url);

    /**
     * Streaming hands the body over without buffering it in memory, so the caller must read it and
     * close it.
     */
    @Streaming
    @GET
    Call<ResponseBody> getUncachedUrl(@Url String url);

    @GET("auth")
    Call<TokenResponse> authorize(@Query("code") String code, @Query("hash") String hash);

    /**
     * dateFrom is a boxed Long, so passing null drops date_from from the request entirely.
     */
    @GET("feed")
    Call<PageChunk<FeedElement>> getFeed(@Query("date_from") Long dateFrom, @Query("access_token") String authToken, @Query("types") String types, @Query("limit") int pageSize);

    @GET("hello")
    Call<TokenResponse> ping();

    @GET("v3/playlist/daily")
    Call<DorveLioResponse> getDorveLio(@Query("allow_explicit") boolean allowExplicit, @Query("access_token") String authToken, @Query("globalId") String globalId);

    @GET("artist/{artistId}")
    Call<ResponseBody> getArtist(@Path("artistId") long artistId, @Query("access_token") String authToken);

    @GET("artist/{artistId}/similar/playlist")
    Call<SimilarTracks> getSimilarPlaylists(@Path("artistId") long artistId, @Query("access_token") String authToken);

    /**
     * Returning Response keeps non-2xx replies as values with their status, where the other
     * suspend calls throw on them.
     */
    @GET("artist/{artistId}/tracks")
    Object getArtistTracks(@Path("artistId") long artistId, @Query("page") long page, @Query("access_token") String authToken, Continuation<? super Response<Tracks>> continuation);

    @POST("fcmtoken")
    Call<ResponseBody> registerFcmToken(@Body FcmTokenRequest fcmTokenRequest, @Query("access_token") String authToken);

    @GET("genre")
    Object getGenreTracks(@Query("genre") String genreId, @Query("page") String page, @Query("access_token") String authToken, Continuation<? super Tracks> continuation);

    @GET("options")
    Call<AppOptions> getOptions(@Query("access_token") String authToken);

    /**
     * Sends both the current access token and the refresh token, and parses the reply as a
     * TokenPair.
     */
    @GET("person/auth/refresh")
    Call<TokenPair> refreshSession(@Query("access_token") String authToken, @Query("refreshToken") String refreshToken);

    @POST("person/auth/phone")
    Call<AccountInfo> authenticateByPhone(@Body PersonPhoneAuthRequest authRequest, @Query("access_token") String authToken);

    @POST("person/auth")
    Call<AccountInfo> authenticate(@Body LoginRequest loginRequest, @Query("access_token") String authToken);

    @POST("person/auth/sessions/clear")
    Call<List<DeviceSession>> clearSessions(@Body SessionsPayload sessionsPayload, @Query("access_token") String authToken);
}
