/*
 * Declares the Retrofit endpoints for reading a subscription, pushing a store purchase token and
 * changing auto-renewal, and every call sends the access token as the access_token query
 * parameter. Each method takes a Kotlin Continuation as its last argument and returns Object, so
 * coroutine code calls it as a suspending call.
 */
package app.billing.data;

import com.app.data.dto.MarketSubscriptionDto;
import com.app.data.dto.SolnotoSubscriptionAutorenewingDto;
import com.app.data.dto.SolnotoSubscriptionInfoDto;

import kotlin.Unit;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SubscriptionApi {

    @GET("person/subscription")
    Object getSubscription(
            @Query("access_token") String accessToken,
            kotlin.coroutines.Continuation<? super SolnotoSubscriptionInfoDto> continuation
    );

    @POST("android/token/push")
    Object pushMarketToken(
            @retrofit2.http.Body MarketSubscriptionDto token,
            @Query("access_token") String accessToken,
            kotlin.coroutines.Continuation<? super Unit> continuation
    );

    @POST("person/subscription/autoRenewing")
    Object updateAutoRenewing(
            @retrofit2.http.Body SolnotoSubscriptionAutorenewingDto autoRenewing,
            @Query("access_token") String accessToken,
            kotlin.coroutines.Continuation<? super Unit> continuation
    );

}
