/*
 * Carries one purchase's type, sku, token, order id, package name and auto-renew flag.
 */
package app.billing2

data class PurchaseInfo(
    val productType: SkuType,
    val sku: String,
    val isAutoRenewing: Boolean,
    val purchaseFrom: Int,
    val purchaseToken: String,
    val packageName: String,
    val orderId: String,
)
