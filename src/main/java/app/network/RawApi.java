/*
 * Posts JSON bodies to arbitrary URLs and fetches raw responses from them, leaving request
 * building and response parsing to the caller.
 */
package app.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RawApi {

    /**
     * These fixed headers are sent on every postToUrl call.
     */
    @Headers({
            "Accept: Application/json",
            "Content-Type: application/json"
    })
    @POST
    Call<ResponseBody> postToUrl(@Url String url, @Body RequestBody body);

    @GET
    Call<ResponseBody> getFromUrl(@Url String url);
}
