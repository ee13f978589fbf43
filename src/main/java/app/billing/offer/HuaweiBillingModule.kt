/*
 * Builds the Huawei billing data source by reading three string-array resources of product IDs and
 * passing them, as lists, to HuaweiBillingDataSource, which is returned as a
 * SubscriptionRepository.
 */
package app.billing.offer

import android.content.Context
import com.app.App
import com.app.billing.HuaweiBillingDataSource
import app.billing.data.SubscriptionRepository
import solnoto.net.huawei.R

class HuaweiBillingModule {
    fun createBillingDataSource(
        app: App,
        context: Context
    ): SubscriptionRepository {
        val subscriptionIds = context
            .resources.getStringArray(R.array.huaweiSubscriptions)
            .toList()
        val conProductIds = context
            .resources.getStringArray(R.array.huaweiConsumableProducts)
            .toList()
        val nonConsumableProductIds = context
            .resources.getStringArray(R.array.huaweiNonConsumableProducts)
            .toList()

        // The lists go in by named argument, so each resource array keeps its role as
        // subscriptions, consumable products or non-consumable products.
        return HuaweiBillingDataSource(
            app,
            subscriptions = subscriptionIds,
            consumableProductIds = conProductIds,
            nonConsumableProductIds = nonConsumableProductIds
        )
    }
}
