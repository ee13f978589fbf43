/*
 * Declares the Retrofit endpoints for the SMS country list, sending and checking SMS codes,
 * validating a phone or email, phone registration, adding a phone to the person and changing the
 * password. Every call sends the session token as access_token and returns a Call that the caller
 * must execute or enqueue.
 */
package app.network;

import okhttp3.ResponseBody;

import app.api.model.AccountInfo;
import app.api.model.PhoneBindRequestJson;
import app.auth2.PhoneRegistrationRequest;
import app.auth2.PhoneVerificationCodeResponse;
import app.phone.PhoneCodesResponse;
import auth.passwordchange.PasswordChangeBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PhoneApi {

    @GET("auth/sms/countries")
    Call<PhoneCodesResponse> getCountries(@Query("access_token") String authToken);

    /**
     * The phone number goes in the query with Retrofit's default encoding, so callers pass it
     * unescaped.
     */
    @GET("auth/sms/code/send")
    Call<PhoneVerificationCodeResponse> sendSmsCode(@Query("phone") String phone, @Query("access_token") String authToken);

    @GET("auth/sms/code/check")
    Call<ResponseBody> checkSmsCode(@Query("phone") String phone, @Query("code") String code, @Query("access_token") String authToken);

    @GET("auth/phone/validate")
    Call<ResponseBody> validatePhone(@Query("phone") String phone, @Query("access_token") String authToken);

    @GET("auth/email/validate")
    Call<ResponseBody> validateEmail(@Query("email") String email, @Query("access_token") String authToken);

    @POST("auth/phone/register")
    Call<AccountInfo> registerPhone(@Body PhoneRegistrationRequest phoneRegistrationRequest, @Query("access_token") String authToken);

    /**
     * A Void reply has no parsed body, so success is judged from the response status alone.
     */
    @POST("person/add/phone")
    Call<Void> addPhone(@Body PhoneBindRequestJson phoneBindRequest, @Query("access_token") String authToken);

    @POST("auth/phone/change/password")
    Call<Void> changePassword(@Body PasswordChangeBody passwordChangeBody, @Query("access_token") String authToken);
}
