package app.playback2

import app.billing2.PurchaseInfo
import app.billing2.SkuType
import com.app.data.dto.LatestExpirationSubscription

object SubscriptionConverter {

    /**
     * Fills a subscription-type PurchaseInfo from the subscription's app id, auto-renew flag,
     * purchase origin and id.
     */
    fun toPlaybackRequest(sub: LatestExpirationSubscription): PurchaseInfo {
        return PurchaseInfo(
            SkuType.SUBSCRIPTION,
            sub.appId,
            sub.autoRenewing,
            sub.purchasedFrom,
            "",
            "",
            sub.id
        )
    }

}
