/*
 * Retrofit interface that fetches the user's geo info as a suspending call, paired with a
 * singleton config that supplies its base URL.
 */
package app.data.api;

import com.app.data.dto.UserGeoDto;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeoApi {
    ApiConfig CONFIG = ApiConfig.INSTANCE;

    /**
     * This is the Kotlin suspend form: the result arrives as a UserGeoDto through the
     * Continuation, and the token is sent as the access_token query parameter.
     */
    @GET("geoInfo")
    Object getGeoInfo(
            @Query("access_token") String accessToken,
            Continuation<? super UserGeoDto> $completion
    );

    public final class ApiConfig {

        private static final String BASE_URL = "https://api.music.example/external/";

        static final ApiConfig INSTANCE = new ApiConfig();

        private ApiConfig() {
        }

        public final String getBaseUrl() {
            // The constant is not returned as is; it goes through ApiHost.of first.
            return app.network.ApiHost.of(BASE_URL);
        }
    }
}
