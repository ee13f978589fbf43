/*
 * Pairs a billing period with the product info it applies to.
 */
package app.billing.period

import app.billing2.ProductInfo as ProductInfo2

data class SubscriptionData(
    val subscriptionType: BillingPeriod,
    val productInfo: ProductInfo2
)
