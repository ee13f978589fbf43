/*
 * Describes a product by type and source, with its purchase state defaulting to purchased.
 */
package app.billing2

data class ProductSpecifications(
    val productType: SkuType,
    val productState: PurchaseState = PurchaseState.STATE_PURCHASED,
    val productSource: SkuSource,
)
