package app.billing.data;

import com.app.data.dto.MarketSubscriptionDto;
import com.app.data.dto.SolnotoSubscriptionAutorenewingDto;
import com.app.data.dto.SolnotoSubscriptionInfoDto;

import kotlin.Unit;

import zn.f_2;
import zn.o_2;
import zn.t_2;

/**
 * Every call sends the user's token as access_token; the two calls that change data also take a
 * DTO.
 */
public interface SubscriptionApi {

    @f_2("person/subscription")
    Object getSubscription(
            @t_2("access_token") String accessToken,
            kotlin.coroutines.Continuation<? super SolnotoSubscriptionInfoDto> continuation
    );

    @o_2("android/token/push")
    Object pushMarketToken(
            @zn.a_2 MarketSubscriptionDto token,
            @t_2("access_token") String accessToken,
            kotlin.coroutines.Continuation<? super Unit> continuation
    );

    @o_2("person/subscription/autoRenewing")
    Object updateAutoRenewing(
            @zn.a_2 SolnotoSubscriptionAutorenewingDto autoRenewing,
            @t_2("access_token") String accessToken,
            kotlin.coroutines.Continuation<? super Unit> continuation
    );

}
